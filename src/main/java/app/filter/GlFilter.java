/*
 * Wraps one GLES 2.0 shader program that draws a textured quad and defines the lifecycle its
 * subclasses hook into. init runs preCompile, compiles unless the filter is a container, then
 * calls postCompile and onCompiled, and does this only once. draw uses the program, binds the
 * vertex and texture-coordinate buffers and the input texture, calls preDraw and postDraw around a
 * four-vertex triangle fan, and unbinds. destroy deletes the program between the preDestroy,
 * onDestroy and postDestroy hooks.
 */
package app.filter;

import android.opengl.GLES20;

import app.model.gl.GlUtils;
import beauty.resource.FilterResourcePair;

import render.framebuffer.FrameBuffer;

import java.nio.FloatBuffer;

public class GlFilter {

    public static final String TAG = "Filter";

    /**
     * Holds the shader sources until compile, which sets it to null.
     */
    public FilterResourcePair compiler;

    public int programId = 0;
    public int locVertex = -1;
    public int locCoord = -1;
    public int locTex = -1;
    public int textureType = GLES20.GL_TEXTURE_2D;
    public String idTex = "inputImageTexture";
    public String idPos = "position";
    public String idCoord = "inputTextureCoordinate";

    /**
     * container makes init skip compilation, filterValid gates draw, and initialized makes init
     * run once.
     */
    public boolean container;
    public boolean filterValid;
    public boolean initialized;

    public boolean postCompileExecuted;

    public GlFilter() {
        this("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n\nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n\nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
    }

    public GlFilter(String frag) {
        this("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n\nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                frag);
    }

    public GlFilter(String vertex, String frag) {
        compiler = new FilterResourcePair(vertex, frag, getClass().getCanonicalName());
    }

    private boolean compile() {
        try {
            // Any Throwable from program creation is swallowed; validity is judged only by
            // GlUtils.isValidProgram on whatever programId holds afterwards, which stays 0 if
            // creation threw.
            programId = GlUtils.createProgram(compiler.primaryPath, compiler.secondaryPath);
        } catch (Throwable ignored) {
        }
        compiler = null;
        boolean valid = GlUtils.isValidProgram(programId);
        if (!valid) return false;

        // Locations for the sampler and the two attribute names; GL returns -1 for a name the
        // shaders lack.
        locTex = GLES20.glGetUniformLocation(programId, idTex);
        locVertex = GLES20.glGetAttribLocation(programId, idPos);
        locCoord = GLES20.glGetAttribLocation(programId, idCoord);

        return valid;
    }

    public void bindBuffer(FloatBuffer texBuffer, FloatBuffer verBuffer) {
        verBuffer.position(0);
        GLES20.glVertexAttribPointer(locVertex, 4, GLES20.GL_FLOAT, false, 16, verBuffer);
        GLES20.glEnableVertexAttribArray(locVertex);

        texBuffer.position(0);
        GLES20.glVertexAttribPointer(locCoord, 4, GLES20.GL_FLOAT, false, 8, texBuffer);
        GLES20.glEnableVertexAttribArray(locCoord);
    }

    public void bindFrameBuffer(FrameBuffer buffer, int width, int height) {
        buffer.bind(width, height, false);
        GlUtils.setViewport(width, height);
    }

    public void bindTex(int texture) {
        // Texture 0 is skipped, which leaves texture unit 0 and the sampler as they were.
        if (texture != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(textureType, texture);
            GLES20.glUniform1i(locTex, 0);
        }
    }

    /**
     * Final, so the hook order is fixed; filterValid is cleared before the program goes, so any
     * later draw returns -1.
     */
    public final void destroy() {
        preDestroy();
        filterValid = false;
        if (GLES20.glIsProgram(programId)) {
            GLES20.glDeleteProgram(programId);
        }
        onDestroy();
        programId = 0;
        locVertex = -1;
        locCoord = -1;
        postDestroy();
    }

    public int draw(int texture, FloatBuffer texBuffer, FloatBuffer verBuffer) {
        // The method returns the input texture, not a new one, because the result lands in
        // whatever framebuffer the caller bound; -1 means the filter is not valid.
        if (!filterValid) return -1;

        GLES20.glUseProgram(programId);
        preDrawInit();

        bindBuffer(texBuffer, verBuffer);
        bindTex(texture);
        // preDraw runs with the program in use and the buffers and texture bound, which is where
        // subclasses set uniforms and extra textures.
        preDraw();
        drawElement();
        postDraw();
        unbind();
        return texture;
    }

    public void drawElement() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    }

    public int getAttribLocation(String uniform) {
        return GLES20.glGetAttribLocation(programId, uniform);
    }

    public int getProgramId() {
        return programId;
    }

    public int getUniformLocation(String uniform) {
        return GLES20.glGetUniformLocation(programId, uniform);
    }

    public final <T extends GlFilter> T init() {
        if (initialized) return (T) this;
        preCompile();
        boolean valid = container || compile();
        postCompile();
        // warns when an override of postCompile() skipped the super call
        if (!postCompileExecuted) {
            new RuntimeException("!postCompileExecuted").printStackTrace();
        }
        // Set before onCompiled so that subclass code there, such as BaseFilter.setValue, sees the
        // filter as valid.
        filterValid = valid;
        onCompiled();
        initialized = true;
        return (T) this;
    }

    public boolean isFilterValid() {
        return filterValid;
    }

    public void onCompiled() {
    }

    public void onDestroy() {
    }

    public void postCompile() {
        postCompileExecuted = true;
    }

    public void postDestroy() {
    }

    public void postDraw() {
    }

    public void preCompile() {
    }

    public void preDestroy() {
    }

    public void preDraw() {
    }

    public void preDrawInit() {
    }

    public void setFilterValid() {
        filterValid = true;
    }

    public void unbind() {
        GLES20.glDisableVertexAttribArray(locVertex);
        GLES20.glDisableVertexAttribArray(locCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public int unbindFrameBuffer(FrameBuffer buffer) {
        int tex = buffer.getTexture();
        buffer.unbind();
        return tex;
    }
}
