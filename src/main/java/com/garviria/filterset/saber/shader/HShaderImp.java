/*
 * Base render pass holding the output size, the shader sources and the program id. The first draw
 * links the program lazily and then calls initAttrs, so attribute lookups in subclasses happen
 * after linking. Each draw runs initResIfNeeded, glUseProgram, workBeforeRendering, onDraw and
 * workAfterRendering, then unbinds the program. The framebuffer variant wraps that sequence
 * between bind and unbind at the output size. release deletes the program and resets the id, so
 * the next draw builds it again.
 */
package com.garviria.filterset.saber.shader;

import android.content.Context;
import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import render.framebuffer.FrameBuffer;
import app.model.gl.GlUtils;

public class HShaderImp implements HShader {
    //尺寸
    public int outputWidth;
    public int outputHeight;
    //shader id
    public int programId = 0;

    /**
     * Stored exactly as given to the constructors and passed together to GlUtils.createProgram.
     */
    public String vertexShader;
    public String fragShader;

    /**
     * Default vertex stage that passes position and texture coordinate straight through.
     */
    public static final String VERTEX_SHADER =
            "\n"
                    + "attribute vec2 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + " \n"
                    + "varying vec2 uTexCoord;\n"
                    + " \n"
                    + "void main() \n"
                    + "{\n"
                    + "   gl_Position = vec4(aPosition, 0.0, 1.0);\n"
                    + "   uTexCoord = aTexCoord;   \n"
                    + "}";

    /**
     * Default fragment stage that copies uTexture0 at the interpolated coordinate.
     */
    public static final String FRAGMENT_SHADER =
            "\n"
                    + "precision mediump float;\n"
                    + "varying vec2 uTexCoord;\n"
                    + "uniform sampler2D uTexture0;\n"
                    + " \n"
                    + "void main()\n"
                    + "{\n"
                    + "  gl_FragColor = texture2D(uTexture0, uTexCoord);\n"
                    + "}";

    public static String readTextFromAssets(Context context, String fileName) {
        // Loads through EncryptShaderUtil and turns CRLF into LF.
        return EncryptShaderUtil.instance.getShaderStringFromAsset(fileName).replaceAll("\\r\\n", "\n");
    }

    public HShaderImp() {
        // Uses the built-in pass-through sources.
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public HShaderImp(String fragmentPath) {
        this(VERTEX_SHADER, fragmentPath);
    }

    public HShaderImp(String vertexShaderPath, String fragmentShaderPath) {
        vertexShader = vertexShaderPath;
        fragShader = fragmentShaderPath;
    }

    @Override
    public void changeSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void clearScreenColor() {
        // The viewport is reset to the output size before clearing, so a bound framebuffer is
        // fully cleared.
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(1, 1, 1, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public void clearScreenColor(float red, float green, float blue, float alpha) {
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(red, green, blue, alpha);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void draw(int srcTexture) {
        // On the first call this links the program and runs initAttrs.
        initResIfNeeded();
        GLES20.glUseProgram(programId);
        workBeforeRendering();
        onDraw(srcTexture);
        workAfterRendering();
        GLES20.glUseProgram(0);
    }

    public void initResIfNeeded() {
        if (programId == 0) {
            programId = GlUtils.createProgram(vertexShader, fragShader);
            initAttrs();
        }
    }

    /**
     * 渲染前的钩子，子类可重写
     */
    public void workBeforeRendering() {
    }

    public void initAttrs() {
        //程序创建后在这里获取属性位置
    }

    //默认只清屏
    public void onDraw(final int srcTexture) {
        clearScreenColor();
    }

    @Override
    public void draw(FrameBuffer fb, int srcTexture) {
        // The framebuffer is bound at this shader's size, so changeSize must come first.
        fb.bind(outputWidth, outputHeight);
        draw(srcTexture);
        fb.unbind();
    }

    //渲染后的钩子，子类可重写
    public void workAfterRendering() {
    }

    @Override
    public void release() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            // The reset lets a later draw rebuild the program.
            programId = 0;
        }
    }

    /**
     * Takes effect only when the program is built, that is, before the first draw or after
     * release.
     */
    public void setFragmentShader(String fragmentShader) {
        this.fragShader = fragmentShader;
    }
}
