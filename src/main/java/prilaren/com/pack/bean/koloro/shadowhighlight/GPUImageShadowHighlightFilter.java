/*
 * Adjusts the shadows and highlights of an input texture in three GPU passes. On the first draw
 * after init or a size change, a weight pass renders the input into an offscreen frame buffer and
 * a Gaussian blur smooths that result, and the blurred texture id is cached in weight. Every draw
 * then feeds the input, that cached weight texture and the two scaled slider values into the merge
 * pass. A value of 2.5 maps to a uniform of 0 and counts as the default.
 */
package prilaren.com.pack.bean.koloro.shadowhighlight;

import android.opengl.GLES20;
import android.util.Log;

import render.framebuffer.FrameBuffer;
import app.gpu.image.filter.base.GpuFilter;

import java.nio.FloatBuffer;

import gles.render.engine.core.filter.blur.GaussianBlurFilter;

public class GPUImageShadowHighlightFilter extends GpuFilter {
    public static final String TAG = "GPUImageShadowHighli";
    public final float DEFAULT_HIGH_VALUE = 2.5f;
    public final float DEFAULT_SHADOW_VALUE = 2.5f;
    public final float DEFAULT_VALUE = 2.5f;
    public GaussianBlurFilter gaussianBlurFilter;
    /**
     * Selects which slider setProgress drives: 0 means highlight, and any other value means
     * shadow.
     */
    public int index;
    public float shadow;
    public float highlight;
    public GPUImageCSEWeightFilter cseWeightFilter;
    public GPUImageWeightMergeFilter weightMergeFilter;
    /**
     * Raw progress values as last passed to setProgress; within this class they are read only by
     * the log line there, while drawing uses the scaled highlight and shadow.
     */
    public double highlightProgress;
    public double shadowProgress;

    public FrameBuffer frameBuffer;
    /**
     * Texture id of the blurred weight map, or -1 when the next onDraw must rebuild it.
     */
    public int weight;

    public GPUImageShadowHighlightFilter() {
        this.index = 0;
        this.highlight = 2.5f;
        this.shadow = 2.5f;
        this.weight = -1;
        this.weightMergeFilter = new GPUImageWeightMergeFilter();
        this.cseWeightFilter = new GPUImageCSEWeightFilter();
        this.gaussianBlurFilter = new GaussianBlurFilter();
        this.frameBuffer = new FrameBuffer();
    }

    private void resetWeight() {
        this.weight = -1;
    }

    /**
     * Compares with a tolerance rather than ==, because values arrive as a progress divided by 20;
     * for example 50 / 20 gives 2.5 and counts as default.
     */
    private boolean isValueDefault(float f) {
        return ((double) Math.abs(f - 2.5f)) <= 1.0E-4d;
    }

    @Override
    public boolean isDefaultValue() {
        return isValueDefault(this.highlight) && isValueDefault(this.shadow);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Values return to the 2.5 default and weight to -1, so a reused instance starts neutral
        // and rebuilds its weight map.
        this.highlight = 2.5f;
        this.shadow = 2.5f;
        resetWeight();
        GPUImageWeightMergeFilter gPUImageWeightMergeFilter = this.weightMergeFilter;
        if (gPUImageWeightMergeFilter != null) {
            gPUImageWeightMergeFilter.destroy();
        }
        GPUImageCSEWeightFilter gPUImageCSEWeightFilter = this.cseWeightFilter;
        if (gPUImageCSEWeightFilter != null) {
            gPUImageCSEWeightFilter.destroy();
        }
        GaussianBlurFilter gaussianBlurFilter = this.gaussianBlurFilter;
        if (gaussianBlurFilter != null) {
            gaussianBlurFilter.destroy();
        }
        FrameBuffer frameBuffer = this.frameBuffer;
        if (frameBuffer != null) {
            frameBuffer.release();
        }
    }

    @Override
    public int onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        // The blurred weight texture is computed once and reused until the output size changes
        if (this.weight == -1) {
            // Sizes the offscreen buffer to the output before the weight pass draws, and its
            // texture is taken as the weight right after.
            this.frameBuffer.setSize(this.mOutputWidth, this.mOutputHeight);
            GLES20.glViewport(0, 0, this.mOutputWidth, this.mOutputHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            // 16384 is GL_COLOR_BUFFER_BIT, so only the color buffer is cleared to transparent
            // black.
            GLES20.glClear(16384);
            this.cseWeightFilter.onDraw(i, floatBuffer, floatBuffer2);
            this.weight = this.frameBuffer.getTexture();
            this.frameBuffer.unbind();
            // The blur reads the unblurred weight texture and returns the id of its blurred
            // output, which replaces the id stored just above.
            this.weight = this.gaussianBlurFilter.onDraw(this.weight, floatBuffer, floatBuffer2);
        }
        GLES20.glViewport(0, 0, this.mOutputWidth, this.mOutputHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16384);
        // Maps shadow to shadow / 5 - 0.5, so 2.5 gives 0, 5 gives 0.5 and 0 gives -0.5.
        this.weightMergeFilter.setShadow(((this.shadow / 5.0f) - 0.5f) * 2.0f * 0.5f);
        // Highlight uses a wider scale, (h / 5 - 0.5) * 1.75, so 2.5 gives 0, 5 gives 0.875 and 0
        // gives -0.875.
        this.weightMergeFilter.setHighlight(((this.highlight / 5.0f) - 0.5f) * 1.75f);
        this.weightMergeFilter.setWeightTexture(this.weight);
        this.weightMergeFilter.onDraw(i, floatBuffer, floatBuffer2);
        // Returns the input id unchanged; the merge result goes to whatever target is bound when
        // onDraw is called.
        return i;
    }

    @Override
    public void onInit() {
        super.onInit();
        GPUImageWeightMergeFilter gPUImageWeightMergeFilter = this.weightMergeFilter;
        if (gPUImageWeightMergeFilter != null) {
            gPUImageWeightMergeFilter.ifNeedInit();
        }
        GPUImageCSEWeightFilter gPUImageCSEWeightFilter = this.cseWeightFilter;
        if (gPUImageCSEWeightFilter != null) {
            gPUImageCSEWeightFilter.ifNeedInit();
        }
        GaussianBlurFilter gaussianBlurFilter = this.gaussianBlurFilter;
        if (gaussianBlurFilter != null) {
            gaussianBlurFilter.ifNeedInit();
            // Fixes the blur strength at progress 100 for the weight map.
            this.gaussianBlurFilter.setProgress(100);
        }
        this.mIsInitialized = true;
    }

    @Override
    public void onOutputSizeChanged(int i, int i2) {
        super.onOutputSizeChanged(i, i2);
        GPUImageWeightMergeFilter gPUImageWeightMergeFilter = this.weightMergeFilter;
        if (gPUImageWeightMergeFilter != null) {
            gPUImageWeightMergeFilter.onOutputSizeChanged(i, i2);
        }
        GPUImageCSEWeightFilter gPUImageCSEWeightFilter = this.cseWeightFilter;
        if (gPUImageCSEWeightFilter != null) {
            gPUImageCSEWeightFilter.onOutputSizeChanged(i, i2);
        }
        GaussianBlurFilter gaussianBlurFilter = this.gaussianBlurFilter;
        if (gaussianBlurFilter != null) {
            gaussianBlurFilter.onOutputSizeChanged(i, i2);
        }
        // A new size makes the cached weight texture stale, so -1 forces onDraw to rebuild it.
        resetWeight();
    }

    public void setHighShadowIdx(int i) {
        this.index = i;
    }

    /**
     * Uses the same divide-by-20 scaling as setProgress, but leaves index and highlightProgress
     * untouched.
     */
    public void setHighlight(float f) {
        this.highlight = f / 20.0f;
    }

    @Override
    public void setProgress(float f) {
        // Progress is divided by 20: 50 gives 2.5, the neutral value, and 100 gives 5.
        float f2 = f / 20.0f;
        if (this.index == 0) {
            this.highlightProgress = f;
            this.highlight = f2;
        } else {
            this.shadowProgress = f;
            this.shadow = f2;
        }
        Log.w(TAG, "setProgress: " + this.index + ", " + (this.index == 0 ? this.highlightProgress : this.shadowProgress));
    }

    public void setShadow(float f) {
        this.shadow = f / 20.0f;
    }
}
