/*
 * Gaussian blur pass that only looks up its offset uniforms. SmoothGroupFilter.gaussianBlurPass
 * writes blurOffsetX and blurOffsetY and uploads them before each draw.
 */
package app.beauty.smooth;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class EvenGaussianBlurFilter extends BaseFilter {
    public int widthOffsetLocation = -1;
    public int heightOffsetLocation = -1;
    public float blurOffsetX;
    public float blurOffsetY;

    public EvenGaussianBlurFilter() {
        super(GlUtils.loadShader("akaf/gartalor/blur/even_gaus_blur_vs.glsl"),
                GlUtils.loadShader("akaf/gartalor/blur/even_gaus_blur_fs.glsl"));
    }

    @Override
    public void postCompile() {
        super.postCompile();
        widthOffsetLocation = getUniformLocation("texelWidthOffset");
        heightOffsetLocation = getUniformLocation("texelHeightOffset");
    }
}
