/*
 * Applies a shadows/highlights adjustment through a tone curve that is built on the CPU and handed
 * to the shader as a lookup texture. setAdjustments uploads the two values as uniforms and moves
 * the shadow and highlight points of a five-point curve. It then samples the curve as a spline, or
 * as a straight ramp when every point lies on the diagonal, and writes the sampled y values into a
 * one-row texture set as the filter's second source. onInit must run first so the uniform
 * locations exist, and onInitialized makes the first call with 0.5, 0.5.
 */
package app.gpu.filters;

import android.app.ActivityManager;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import app.common.MathUtils;
import app.effects.ArtStyleManager;
import app.effects.ShaderResources;
import app.model.gl.GlUtils;

import static android.opengl.GLES20.*;

public class ShadowHighlightFilter extends ShaderFilter {
    public float shadows;
    public int shadowsLocation;
    public float highlights;
    public int highlightsLocation;
    public int resolutionLocation;
    /**
     * Control points start on the identity diagonal at 0, 0.25, 0.5, 0.75 and 1. setAdjustments
     * moves only indices 1 and 3.
     */
    public float[] curveX, curveY;
    /**
     * Rebuilt on every accepted setAdjustments call. Only ySamples reaches the texture, and in the
     * straight-ramp case xSamples stays empty.
     */
    public List<Float> xSamples, ySamples;
    public int pointCount;
    public int textureId;
    /**
     * Samples per unit of x. A spline segment 0.25 wide gets 250 samples.
     */
    public int sampleCount = 1000;
    public int glVersion;

    public ShadowHighlightFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.loadShader(ShaderResources.shadowhighlight));
        curveX = new float[]{0f, 0.25f, 0.5f, 0.75f, 1f};
        curveY = new float[]{0f, 0.25f, 0.5f, 0.75f, 1f};
        pointCount = curveX.length;
        xSamples = new ArrayList<>();
        ySamples = new ArrayList<>();
        // The -1 values act as sentinels. The first setAdjustments call is never skipped by the
        // equality check unless it passes -1, -1. A textureId of -1 means no GL texture exists
        // yet.
        shadows = -1f;
        highlights = -1f;
        textureId = -1;

        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x30002 yields 3.
        // ArtStyleManager.appContext must be set before the filter is constructed.
        glVersion = (((ActivityManager) ArtStyleManager.appContext.getSystemService("activity")).getDeviceConfigurationInfo().reqGlEsVersion & 0xffff0000) >> 16;
    }

    /**
     * Adds the distance between two points, raised to the power 0.375, to a running knot value.
     * From (0, 0) to (0.25, 0.25) the distance 0.354 adds about 0.677.
     */
    public final float arcLength(float start, float x1, float y1, float x2, float y2) {
        return (float) (start + Math.pow(Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2)), .375f));
    }

    /**
     * k is shadows / mid clamped to 0..1, so shadows 0.25 with mid 0.5 gives k = 0.5, and any
     * shadows ≤ 0 gives k = 0. The chained calls pass shadows − 0.5, so their second ramp has
     * effect only once the input exceeds 0.5.
     */
    public final float smoothRamp(float shadows, float start, float change, float mid) {
        float k = Math.min(1, Math.max(shadows / mid, 0));
        return MathUtils.interpolate(1, k, start, change * k);
    }

    public void setAdjustments(float shadows, float highlights) {
        // Unchanged values return before any uniform upload, curve rebuild or texture upload.
        if (this.shadows == shadows && this.highlights == highlights) {
            return;
        }
        this.shadows = shadows;
        this.highlights = highlights;

        setFloat(highlightsLocation, this.highlights);
        setFloat(shadowsLocation, this.shadows);

        int i;
        xSamples.clear();
        ySamples.clear();

        // move the shadow (index 1) and highlight (index 3) control points
        float c;
        curveX[1] = smoothRamp(this.shadows, 0.21f, 0.25f, 0.5f);
        curveX[1] = smoothRamp(this.shadows - 0.5f, curveX[1], 0.30f, 0.5f);

        curveY[1] = smoothRamp(this.shadows, 0.15f, 0.25f, 0.5f);
        curveY[1] = smoothRamp(this.shadows - 0.5f, curveY[1], 0.45f, 0.5f);

        curveX[3] = smoothRamp(this.highlights, 0.71f, 0.79f, 1f);

        curveY[3] = smoothRamp(this.highlights, 0.59f, 0.75f, 0.5f);
        curveY[3] = smoothRamp(this.highlights - 0.5f, curveY[3], 0.87f, 0.5f);

        Log.d("SHFilter", String.format("ppn: %f, %f, %f, %f", curveX[1], curveY[1], curveX[3], curveY[3]));

        // The curve counts as the identity only when every point has |x − y| below 0.000009 and
        // the ends sit at x = 0 and x = 1.
        boolean linear = true;
        for (i = 0; i < pointCount; i++) {
            if (Math.abs(curveX[i] - curveY[i]) >= 0.000009)
                linear = false;
        }
        if (curveX[0] != 0 || curveX[pointCount - 1] != 1) linear = false;

        // curve starting at 0, 0
        if (curveX[0] == 0 && curveX[1] == 0) {
            curveX[1] = 0.01f;
        }
        // first two points at 1
        if (curveX[0] == 1 && curveX[1] == 1) {
            curveX[0] = 0.99f;
        }

        if (!linear) {
            int xn = sampleCount;
            int n = pointCount;
            int i0 = 0;
            int i1 = i0 + 1;

            // extrapolate end points for the first and last segments
            float[] p1 = computeTangent(curveX[1], curveY[1], curveX[0], curveY[0]);
            float[] pn = computeTangent(curveX[n - 2], curveY[n - 2], curveX[n - 1], curveY[n - 1]);

            while (i1 < n) {
                // The sample count is the segment's x width times sampleCount, rounded, with a
                // minimum of 2 so both endpoints are always emitted.
                int dx = Math.max((int) ((curveX[i1] - curveX[i0]) * xn + 0.5), 2);

                c = ((i0 == 0) ? p1[0] : curveX[i0 - 1]);
                float a = (i0 == 0) ? p1[1] : curveY[i0 - 1];
                float b = curveX[i0];
                float b1 = curveY[i0];
                float b2 = curveX[i1];
                float b3 = curveY[i1];
                float c1 = (i0 == n - 2) ? pn[0] : curveX[i0 + 2];
                float c2 = (i0 == n - 2) ? pn[1] : curveY[i0 + 2];

                // cumulative knot parameters of the three segments around this one
                float s0t = 0;
                float s1t = arcLength(s0t, c, a, b, b1);
                float s2t = arcLength(s1t, b, b1, b2, b3);
                float s3t = arcLength(s2t, b2, b3, c1, c2);
                // s1 is this segment's knot span and ds is the step across it. Interior samples i
                // = 1 .. dx − 2 plus the two endpoints give dx points per segment. Because each
                // segment appends its own endpoints, a point shared by adjacent segments is stored
                // twice.
                float s1 = s2t - s1t;
                float ds = s1 / dx;

                xSamples.add(b);
                ySamples.add(b1);

                // Only a segment whose ends both sit at y = 0, or both at y = 1, takes the flat
                // branch. Every other segment is evaluated on the spline.
                if (b1 != b3 || (b1 != 0 && b1 != 1)) {
                    // pyramid evaluation of the spline segment between b and b2
                    float s, sx;
                    for (i = 1; i < dx - 1; i++) {
                        s = s1t + (i * ds); // desired uniform length parameter

                        // Three levels of linear blends across the knot intervals reduce the four
                        // points to a single spline point at parameter s.
                        float t0 = (s1t - s) / (s1t - s0t);
                        float t1 = (s - s0t) / (s1t - s0t);
                        float b0kx = t0 * c + t1 * b;
                        float b0ky = t0 * a + t1 * b1;

                        t0 = (s2t - s) / s1;
                        t1 = (s - s1t) / s1;
                        float b1kx = t0 * b + t1 * b2;
                        float b1ky = t0 * b1 + t1 * b3;

                        t0 = (s3t - s) / (s3t - s2t);
                        t1 = (s - s2t) / (s3t - s2t);
                        float b2kx = t0 * b2 + t1 * c1;
                        float b2ky = t0 * b3 + t1 * c2;

                        t0 = (s2t - s) / (s2t - s0t);
                        t1 = (s - s0t) / (s2t - s0t);
                        float b1skx = t0 * b0kx + t1 * b1kx;
                        float b1sky = t0 * b0ky + t1 * b1ky;

                        t0 = (s3t - s) / (s3t - s1t);
                        t1 = (s - s1t) / (s3t - s1t);
                        float b1skx2 = t0 * b1kx + t1 * b2kx;
                        float b1sky2 = t0 * b1ky + t1 * b2ky;

                        t0 = (s2t - s) / s1;
                        t1 = (s - s1t) / s1;

                        float b0skx = t0 * b1skx + t1 * b1skx2;
                        float b0sky = t0 * b1sky + t1 * b1sky2;

                        sx = b0skx;
                        float sy = b0sky;
                        xSamples.add(sx);
                        ySamples.add(sy);
                    }
                } else {
                    // flat segment: sample x uniformly and keep y constant
                    float sx;
                    for (i = 1; i < dx - 1; i++) {
                        sx = i * ds + b;
                        // Stops short of b2, because b2 is appended after the loop.
                        if (sx >= b2) break;
                        xSamples.add(sx);
                        ySamples.add(b1);
                    }
                }

                xSamples.add(b2);
                ySamples.add(b3);

                i0 = i1++;
            }
        } else {
            // In the identity case, 1001 evenly spaced values 0, 0.001, … 1 form the lookup.
            int n = sampleCount + 1;
            float dx = 1f / (n - 1);
            float x;
            for (i = 0; i < n; i++) {
                x = i * dx;
                ySamples.add(x);
            }
        }

        // Each sample becomes one texel with y in red, green and blue at 0, and alpha at 1. The
        // texture is therefore one row as wide as the sample count.
        int len = ySamples.size() * 4;
        float[] arr = new float[len];
        for (i = 0; i < ySamples.size(); i++) {
            arr[i * 4 + 0] = ySamples.get(i);
            arr[i * 4 + 1] = 0;
            arr[i * 4 + 2] = 0;
            arr[i * 4 + 3] = 1;
        }

        // The texture is generated and given linear filtering and edge clamping only on the first
        // call. Later calls rebind it and replace its contents.
        if (textureId < 0) {
            int[] iarr = new int[1];
            glGenTextures(1, iarr, 0);
            textureId = iarr[0];

            glBindTexture(GL_TEXTURE_2D, textureId);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        } else {
            glBindTexture(GL_TEXTURE_2D, textureId);
        }

        // GLES 3 devices get a 16-bit float texture. Older devices store y·255 as bytes, so 0.5
        // becomes 127.
        if (glVersion >= 3) {
            FloatBuffer buf = ByteBuffer.allocateDirect(arr.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            buf.put(arr);
            buf.position(0);
            glTexImage2D(GL_TEXTURE_2D, 0, GLES30.GL_RGBA16F, arr.length / 4, 1, 0, GL_RGBA, GL_FLOAT, buf);
        } else {
            byte[] arrb = new byte[arr.length];
            for (int k = 0; k < arr.length; k++) {
                arrb[k] = (byte) (arr[k] * 255f);
            }
            ByteBuffer buf = ByteBuffer.allocateDirect(arr.length * 2).order(ByteOrder.nativeOrder());
            buf.put(arrb);
            buf.position(0);
            glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, arr.length / 4, 1, 0, GL_RGBA, GL_UNSIGNED_BYTE, buf);
        }
        glBindTexture(GL_TEXTURE_2D, 0);

        setFilterSourceTexture2(textureId, false);
    }

    /**
     * Places a point 1% of the c-to-s x distance beyond c, on the side away from s. Its y comes
     * from MathUtils.interpolate with slope (sy − cy) / (sx − cx) only when s lies more than
     * 0.00001 to the right of c; otherwise y stays cy. For a last point at x 1 with its neighbour
     * at 0.75, this gives x = 1.0025 and y = cy.
     */
    public final float[] computeTangent(float sx, float sy, float cx, float cy) {
        float k = 0.01f;
        float dx = sx - cx;
        float x = cx - k * dx;
        float y;

        if (dx > 0.00001f)
            y = MathUtils.interpolate(x, cx, (sy - cy) / (sx - cx), cy);
        else
            y = cy;

        return new float[]{x, y};

    }

    @Override
    public void onInit() {
        super.onInit();
        highlightsLocation = GLES20.glGetUniformLocation(getProgram(), "uHighlights");
        shadowsLocation = GLES20.glGetUniformLocation(getProgram(), "uShadows");
        resolutionLocation = GLES20.glGetUniformLocation(getProgram(), "iResolution");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setAdjustments(0.5f, 0.5f);
        float[] outputSize = new float[]{mOutputWidth, mOutputHeight};
        setFloatVec2(resolutionLocation, outputSize);
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Keeps iResolution in step with the output size. onInitialized sets it only for the size
        // known at that time.
        float[] outputSize = new float[]{mOutputWidth, mOutputHeight};
        setFloatVec2(resolutionLocation, outputSize);
    }
}
