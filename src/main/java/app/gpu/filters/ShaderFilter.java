/*
 * Adds a second input texture to GpuFilter, sampled as inputImageTexture2 through its own
 * coordinate attribute, so two-input shaders such as blends can read it. The texture is either
 * handed in through setFilterSourceTexture2 or uploaded from a bitmap by work queued for the GL
 * thread. onInit finds the extra attribute and queues the upload again for a bitmap set before the
 * program existed. onDrawArraysPre feeds the second coordinates just before the quad is drawn, and
 * onDestroy deletes the texture only when the filter owns it.
 */
package app.gpu.filters;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.gpu.Rotation;
import app.gpu.image.filter.base.GpuFilter;
import app.model.gl.GlUtils;

/**
 * A GPU filter with a second input: a bitmap or texture sampled as inputImageTexture2 through its
 * own texture coordinates (inputTextureCoordinate2), which setRotation turns and mirrors.
 */
public class ShaderFilter extends GpuFilter {

    public static final String TWO_INPUT_VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "attribute vec4 inputTextureCoordinate2;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
            + "}\n";

    /**
     * Stays -1 until onInit, and stays negative when the shader declares no
     * inputTextureCoordinate2, in which case onDrawArraysPre binds nothing extra.
     */
    public int mGLAttribTextureCoordinate2 = -1;
    /**
     * Starts unrotated and unflipped; setRotation replaces the whole buffer rather than editing
     * it.
     */
    public FloatBuffer texture2CoordinatesBuffer = GlUtils.createFloatBuffer(Rotation.NORMAL.textureCoordinates(false, false));
    public Bitmap bitmap;

    public ShaderFilter() {
        this(NO_FILTER_FRAGMENT_SHADER);
    }

    public ShaderFilter(String fragmentShader) {
        this(TWO_INPUT_VERTEX_SHADER, fragmentShader);
    }

    public ShaderFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        mGLAttribTextureCoordinate2 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        if (bitmap != null) setBitmap(bitmap);
    }

    /** The second input from a bitmap, uploaded on the GL thread. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap == null) return;
        // The upload waits for the GL thread, which runs it before the next draw. The lambda reads
        // this.bitmap when it runs, so the last bitmap set before that draw is the one uploaded,
        // and a bitmap recycled in the meantime is skipped. The old second texture is deleted
        // before the new one replaces it.
        runOnDraw(() -> {
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                GlUtils.deleteTextures(mFilterSourceTexture2);
                mFilterSourceTexture2 = GlUtils.createTexture(this.bitmap);
            }
        });
    }

    /** The second input from a bitmap, recycled once uploaded when asked. */
    public void setBitmap(Bitmap bitmap, boolean recycle) {
        setBitmap(bitmap);
        if (recycle) {
            // Queued after the upload from setBitmap, and the queue runs in order, so the bitmap
            // is recycled only once its pixels are on the GPU.
            runOnDraw(() -> {
                if (this.bitmap != null && !this.bitmap.isRecycled()) this.bitmap.recycle();
            });
        }
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        texture2CoordinatesBuffer = GlUtils.createFloatBuffer(rotation.textureCoordinates(flipHorizontal, flipVertical));
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        if (mGLAttribTextureCoordinate2 < 0) return;
        // The buffer is rewound because GL reads from its current position; two floats per vertex
        // cover the four vertices of the strip.
        texture2CoordinatesBuffer.position(0);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate2);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate2, 2, GLES20.GL_FLOAT, false, 0, texture2CoordinatesBuffer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The texture is deleted only when recycleTexture2 says the filter owns it, as after
        // setBitmap or setFilterSourceTexture2 with true. The id is reset either way so that
        // onDraw stops binding it.
        if (recycleTexture2) GlUtils.deleteTextures(mFilterSourceTexture2);
        mFilterSourceTexture2 = -1;
    }
}
