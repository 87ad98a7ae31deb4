/*
 * Single-pass Gaussian blur using a fragment shader only, with up to 17 weights computed on the
 * CPU. onCompiled fills weights 0 to radius from the normal density for sigma and normalizes them.
 * It then queues uploads of the step size, the radius and the weights; a size change only uploads
 * the step again.
 */
package app.beauty.blur;

import static java.lang.Math.exp;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

import android.opengl.GLES20;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class SlowGaussianBlurFilter extends BaseFilter {
    public int oneStepLocation = -1;
    public int blurRadiusLocation = -1;
    public int weightsLocation = -1;

    public float blurSizeX = 1f;
    public float blurSizeY = 1f;
    public int radius = 1;
    public float sigma = 2f;
    /**
     * Only the first radius + 1 entries are written, but uploadWeights sends all 17.
     */
    public final float[] weights = new float[17];

    public SlowGaussianBlurFilter() {
        super(GlUtils.loadShader("akaf/gartalor/blur/gaussian_slow_blur_fs.glsl"));
    }

    public final void uploadRadius() {
        GLES20.glUniform1i(blurRadiusLocation, radius);
    }

    public final void uploadOneStep() {
        GLES20.glUniform2f(oneStepLocation, blurSizeX / width, blurSizeY / height);
    }

    public final void uploadWeights() {
        GLES20.glUniform1fv(weightsLocation, 17, weights, 0);
    }

    @Override
    public void onCompiled() {
        super.onCompiled();

        float sumweights = 0;

        // Each weight after the center counts twice in the sum, since it is applied on both sides.
        // With radius 1 and sigma 2, the raw weights are 0.1995 and 0.1760 and their sum is
        // 0.5515, so the normalized weights are 0.3618 and 0.3191. radius must stay at or below 16
        // to fit the array.
        for (int i = 0; i < radius + 1; i++) {
            double normpdf = 1d / sqrt(2d * Math.PI * pow(sigma, 2));
            float weight = (float) (normpdf * exp(-pow(i, 2) / (2 * pow(sigma, 2))));
            weights[i] = weight;
            if (i == 0) {
                sumweights += weight;
            } else {
                sumweights += weight * 2;
            }
        }

        for (int i = 0; i < radius + 1; i++) {
            weights[i] /= sumweights;
        }

        runOnDraw(() -> {
            uploadOneStep();
            uploadRadius();
            uploadWeights();
        });
    }

    @Override
    public void onSizeChange(final int width, final int height) {
        super.onSizeChange(width, height);
        runOnDraw(this::uploadOneStep);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        oneStepLocation = getUniformLocation("oneStep");
        blurRadiusLocation = getUniformLocation("blurRadius");
        weightsLocation = getUniformLocation("weights");
    }
}
