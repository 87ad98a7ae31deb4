/*
 * Box blur pass whose offsets, blurOffsetX and blurOffsetY, are already normalized and are set by
 * the caller for each pass. The filter itself only looks up the uniforms and uploads the stored
 * values again on a size change.
 */
package app.beauty.smooth;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class EvenBoxBlurFilter extends BaseFilter {
    public int widthOffsetLocation = -1;
    public int heightOffsetLocation = -1;
    public float blurOffsetX;
    public float blurOffsetY;

    public EvenBoxBlurFilter() {
        super(GlUtils.loadShader("akaf/gartalor/blur/even_box_blur_vs.glsl"),
                GlUtils.loadShader("akaf/gartalor/blur/even_box_blur_fs.glsl"));
    }

    @Override
    public void preCompile() {
        super.preCompile();
    }

    @Override
    public void onSizeChange(final int width, final int height) {
        super.onSizeChange(width, height);
        // The size is not divided in here, unlike the other blur filters, because the offsets are
        // already fractions.
        setFloats(widthOffsetLocation, blurOffsetX, heightOffsetLocation, blurOffsetY);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        widthOffsetLocation = getUniformLocation("texBlurWidthOffset");
        heightOffsetLocation = getUniformLocation("texBlurHeightOffset");
    }
}
