/*
 * Applies a structure effect in two passes. The inner StructureBLCDiffFilter draws the input into
 * frameBuffer once. The resulting texture is cached as blurTextureId and handed to the main shader
 * as its second source, and the intensity uniform sets the strength. The cached texture is reused
 * on every draw until resetTextureId2 clears it. onInit, onInitialized and size changes are all
 * forwarded to the inner filter, so both programs share one lifecycle.
 */
package prilaren.com.pack.bean.koloro;

import android.opengl.GLES20;

import app.effects.ShaderResources;

import render.framebuffer.FrameBuffer;
import app.model.gl.GlUtils;
import app.gpu.filters.ShaderFilter;

import java.nio.FloatBuffer;

public class StructureBLCFilter extends ShaderFilter {

    public static final String TAG = "StructureBLCFilter";

    /**
     * Intensity is 0 by default, and setProgress clamps it to [-1.5, 1.5].
     */
    public final float DEFAULT_VALUE = 0.0f;
    public final float MIN_VALUE = -1.5f;
    public final float MAX_VALUE = 1.5f;

    public int intensityHandle;
    public int blurTextureId = 0;
    /**
     * The constructor overwrites this 1.0 with DEFAULT_VALUE, so a new filter reports
     * isDefaultValue as true.
     */
    public float intensity = 1.0f;

    public StructureBLCDiffFilter structureBLCDiffFilter = new StructureBLCDiffFilter();

    public FrameBuffer frameBuffer;

    public StructureBLCFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.loadShader(ShaderResources.filter_structure_blc_fs));
        this.intensity = DEFAULT_VALUE;
        frameBuffer = new FrameBuffer();
    }

    /**
     * Writes through intensityHandle, which is only valid after onInit has looked it up.
     */
    private void setIntensity(float intensity) {
        this.intensity = intensity;
        setFloat(intensityHandle, intensity);
    }

    @Override
    public boolean isDefaultValue() {
        // A small tolerance makes float values near 0 count as the default.
        return Math.abs(this.intensity - DEFAULT_VALUE) <= 0.0001;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{blurTextureId}, 0);
        blurTextureId = 0;
        // The inner filter and framebuffer belong to this filter and are torn down with it.
        structureBLCDiffFilter.destroy();
        if (frameBuffer != null)
            frameBuffer.release();
    }


    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer,
                      FloatBuffer textureBuffer) {

        // The diff pass runs only when no texture is cached. If the source image changes, call
        // resetTextureId2 first, or the old diff texture stays.
        if (blurTextureId == 0) {
            // The diff result is drawn at output size into frameBuffer, and its texture is then
            // kept as the second source.
            frameBuffer.setSize(mOutputWidth, mOutputHeight);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
            structureBLCDiffFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            frameBuffer.unbind();
            blurTextureId = frameBuffer.getTexture();
        }
        // The main shader reads the cached diff texture as its second input.
        mFilterSourceTexture2 = blurTextureId;
        return super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityHandle = GLES20.glGetUniformLocation(getProgram(), "intensity");
        structureBLCDiffFilter.onInit();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        structureBLCDiffFilter.onInitialized();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);

        structureBLCDiffFilter.onOutputSizeChanged(width, height);

    }

    public void resetTextureId2() {
        blurTextureId = 0;
    }

    @Override
    public void setProgress(float progress) {
        // The progress value is clamped before use; for example, 2.0 becomes 1.5.
        setIntensity(range(progress, MIN_VALUE, MAX_VALUE));
    }
}
