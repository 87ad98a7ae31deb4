/*
 * Gaussian blur along a single axis. The horizontal flag picks whether blurRadius is divided by
 * the width into texelWidthOffset or by the height into texelHeightOffset. onCompiled zeroes the
 * other axis, so each instance samples along one axis only. Changes to the radius and to the size
 * both reach applyBlurOffset through runOnDraw.
 */
package app.beauty.blur;

import android.opengl.GLES20;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class GaussianBlurFilter extends BaseFilter {
    public final boolean horizontal;
    public int sizeLocation = -1;
    public int widthOffsetLocation = -1;
    public int heightOffsetLocation = -1;
    public float blurRadius;

    public GaussianBlurFilter(boolean horizontal) {
        super(GlUtils.loadShader("akaf/gartalor/blur/gaussian_blur_hv_vs.glsl"),
                GlUtils.loadShader("akaf/gartalor/blur/gaussian_blur_hv_fs.glsl"));
        this.horizontal = horizontal;
    }

    public GaussianBlurFilter(boolean horizontal, String vertexSrc, String fragmentSrc) {
        super(vertexSrc, fragmentSrc);
        this.horizontal = horizontal;
    }

    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        runOnDraw(this::applyBlurOffset);
    }

    @Override
    public void onCompiled() {
        super.onCompiled();
        runOnDraw(() -> GLES20.glUniform1f(horizontal ? heightOffsetLocation
                : widthOffsetLocation, 0f));
    }

    @Override
    public void onSizeChange(final int width, final int height) {
        super.onSizeChange(width, height);
        runOnDraw(() -> {
            // u_Size gets the size in whole pixels, while the offsets are normalized.
            GLES20.glUniform2i(sizeLocation, width, height);
            applyBlurOffset();
        });
    }

    @Override
    public void postCompile() {
        super.postCompile();
        sizeLocation = getUniformLocation("u_Size");
        widthOffsetLocation = getUniformLocation("texelWidthOffset");
        heightOffsetLocation = getUniformLocation("texelHeightOffset");
    }

    /**
     * The upload is skipped while the needed dimension is still 0. A radius set before the first
     * size change takes effect when onSizeChange calls this again. Example: horizontal, radius 2
     * and width 720 give 2/720 ≈ 0.00278.
     */
    public final void applyBlurOffset() {
        if (horizontal && width > 0) {
            GLES20.glUniform1f(widthOffsetLocation, 1f * blurRadius / width);
        } else {
            if (!horizontal && height > 0) {
                GLES20.glUniform1f(heightOffsetLocation, 1f * blurRadius / height);
            }
        }
    }
}
