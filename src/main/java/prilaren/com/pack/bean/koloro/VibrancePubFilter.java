/*
 * Adjusts vibrance with a shader that takes a tone curve and a blurred copy of the input.
 * setParams builds curve outputs ys from the fixed xs and ys_max. calc then derives monotone cubic
 * tangents ms, and the arrays plus intensity are queued as uniform uploads for the next draw.
 * onDraw renders the blur once through the inner GaussianBlurFilter, caches it as the second
 * source, and reuses it until resetTextureId2. onInit must run first, since it fills the uniform
 * handles.
 */
package prilaren.com.pack.bean.koloro;

import android.opengl.GLES20;

import app.util.FileUtils;
import app.effects.ShaderResources;

import gles.render.engine.core.filter.blur.GaussianBlurFilter;
import render.framebuffer.FrameBuffer;
import app.model.gl.GlUtils;
import app.gpu.filters.ShaderFilter;

import java.nio.FloatBuffer;

public class VibrancePubFilter extends ShaderFilter {

    public final float DEFAULT_VALUE = 0.0f;
    public final float MIN_VALUE = -1.0f;
    public final float MAX_VALUE = 1.0f;

    public int xsHandle;
    public int ysHandle;
    public int msHandle;
    public int intensityHandle;

    public GaussianBlurFilter gaussianBlurFilter;

    public int blurTextureId = 0;
    /**
     * Starts at Java's float default 0, which equals DEFAULT_VALUE.
     */
    public float intensity;

    public FrameBuffer frameBuffer;
    /**
     * Curve control points: xs are fixed inputs, ys are current outputs rewritten by setParams,
     * and ys_max supplies the values used for non-negative intensity.
     */
    public float[] xs = new float[]{
            0f, 1f, 2f,
            10f, 92f, 220f,
            255f
    };

    public float[] ys = new float[]{
            0f, 1f, 5f,
            10f, 92f, 220f,
            255f
    };

    public float[] ys_max = new float[]{
            0f, 1f, 5f,
            10f, 200f, 235f,
            255f
    };

    public float[] ms = new float[]{
            1f, 1f, 1f,
            1f, 1f, 1f
    };

    public VibrancePubFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.loadShader(ShaderResources.filter_vibrance_pub_fs));
        gaussianBlurFilter = new GaussianBlurFilter();
        frameBuffer = new FrameBuffer();

        // Both this filter and its blur are marked as needing drawing.
        notNeedDraw = false;
        gaussianBlurFilter.notNeedDraw = false;

    }

    /**
     * Fills ms with tangents for a monotone piecewise cubic through (xs, ys), then stores all
     * three arrays in the fields. xs must be strictly increasing and hold at least two points.
     */
    private void calc(float[] xs, float[] ys) {
        int count = xs.length;

        float[] dByDxArr = new float[count];

        float[] ms = new float[count];
        // Each segment gets its secant slope, and each interior tangent is the average of the
        // slopes on both sides. For example, the points (0,0), (1,1), (2,5) give slopes 1 and 4,
        // so ms[1] = 2.5.
        for (int i = 0; i < count - 1; i++) {
            dByDxArr[i] = (ys[i + 1] - ys[i]);
            dByDxArr[i] /= xs[i + 1] - xs[i];

            if (i > 0) {
                ms[i] = (dByDxArr[i - 1] + dByDxArr[i]) / 2f;
            }
        }

        // End tangents have only one neighbouring segment, so each copies that segment's slope.
        ms[0] = dByDxArr[0];
        ms[count - 1] = dByDxArr[count - 2];

        //handle flats
        int[] flatIndex = new int[count];
        int fsCount = 0;
        // A flat segment gets zero tangents at both ends so the curve cannot overshoot inside it.
        for (int i = 0; i < count - 1; i++) {
            if (dByDxArr[i] == 0) {
                flatIndex[fsCount] = i;
                fsCount++;
            }
        }

        for (int i = 0; i < fsCount; i++) {
            int fsI = flatIndex[i];
            ms[fsI + 1] = 0;
            ms[fsI] = 0;
        }

        //monotonicity coefficients
        float[] alphaArr = new float[count];
        float[] betaArr = new float[count];
        float[] squareSumArr = new float[count];
        float[] tauArr = new float[count];
        // alpha and beta compare each end tangent with the segment slope. For a flat segment both
        // are 0/0 = NaN, and since NaN > 9 is false, its zeroed tangents stay.
        for (int i = 0; i < count - 1; i++) {
            alphaArr[i] = ms[i] / dByDxArr[i];
            betaArr[i] = ms[i + 1] / dByDxArr[i];

            squareSumArr[i] = (float) Math.pow(alphaArr[i], 2) + (float) Math.pow(betaArr[i], 2);

            tauArr[i] = 3f / (float) Math.sqrt(squareSumArr[i]);
        }

        //restrict the bounds
        int[] needResizeIndex = new int[count];
        int keyI = 0;
        for (int i = 0; i < count - 1; i++) {
            // When alpha²+beta² exceeds 9, both tangents are scaled by tau so the pair lies on the
            // radius-3 circle. Example from the initial points: segment (2,5)-(10,10) has slope
            // 0.625, alpha 3.7, beta 1.3 and sum 15.38, so tau ≈ 0.765, ms[2] ≈ 1.77 and ms[3] ≈
            // 0.62.
            if (squareSumArr[i] > 9) {
                needResizeIndex[keyI] = i;
                keyI++;
            }
        }

        // Scaling uses alpha and beta from before any change, so a tangent shared by two scaled
        // segments keeps the later segment's value.
        for (int i = 0; i < keyI; i++) {
            int index = needResizeIndex[i];

            ms[index] = tauArr[index] * alphaArr[index] * dByDxArr[index];
            ms[index + 1] = tauArr[index] * betaArr[index] * dByDxArr[index];
        }

        this.xs = xs;
        this.ys = ys;
        this.ms = ms;
    }

    private void setParams(float intensity) {
        this.intensity = intensity;

        //value interpolate
        if (intensity >= 0) {
            for (int i = 0; i < this.ys.length; i++) {
                this.ys[i] = FileUtils.multiplyDifferenceAdd(ys_max[i], xs[i], intensity, xs[i]);
            }

            calc(this.xs, this.ys);
        }

        // Uploads are deferred to draw time, and the arrays are read when the task runs, so the
        // newest calc result is sent.
        runOnDraw(() -> {
            GLES20.glUniform1fv(xsHandle, xs.length, xs, 0);
            GLES20.glUniform1fv(ysHandle, ys.length, ys, 0);
            GLES20.glUniform1fv(msHandle, ms.length, ms, 0);
            GLES20.glUniform1f(intensityHandle, intensity);
        });
    }

    @Override
    public boolean isDefaultValue() {
        return Math.abs(this.intensity - DEFAULT_VALUE) <= 0.0001;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{blurTextureId}, 0);
        blurTextureId = 0;
        gaussianBlurFilter.destroy();
        if (frameBuffer != null)
            frameBuffer.release();
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer,
                      FloatBuffer textureBuffer) {

        // The blur is rendered once and cached. If the input image changes, call resetTextureId2,
        // or the old blur stays.
        if (blurTextureId == 0) {
            blurTextureId = gaussianBlurFilter.onDraw(textureId, cubeBuffer, textureBuffer);
        }
        mFilterSourceTexture2 = blurTextureId;
        return super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onInit() {
        super.onInit();
        xsHandle = GLES20.glGetUniformLocation(getProgram(), "xs");
        ysHandle = GLES20.glGetUniformLocation(getProgram(), "ys");
        msHandle = GLES20.glGetUniformLocation(getProgram(), "ms");

        intensityHandle = GLES20.glGetUniformLocation(getProgram(), "intensity");

        gaussianBlurFilter.onInit();

    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Pushes the current intensity so the curve uniforms are set before the first draw.
        setParams(intensity);
        gaussianBlurFilter.onInitialized();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);

        gaussianBlurFilter.onOutputSizeChanged(width, height);

    }

    public void resetTextureId2() {
        blurTextureId = 0;
    }

    @Override
    public void setProgress(float progress) {
        // The progress value is clamped to [-1, 1]; for example, -3 becomes -1.
        setParams(range(progress, MIN_VALUE, MAX_VALUE));
    }
}
