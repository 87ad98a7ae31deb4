/*
 * Surface blur pass whose texel offsets are written by its caller through setFloats; its strength
 * goes through the value mechanism.
 */
package app.beauty.smooth;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class SurfaceBlurFilter extends BaseFilter {
    public int widthOffsetLocation = -1;
    public int heightOffsetLocation = -1;
    public float blurOffsetX;
    public float blurOffsetY;

    public SurfaceBlurFilter() {
        super(GlUtils.loadShader("akaf/gartalor/blur/surface_blur_vs.glsl"),
                GlUtils.loadShader("akaf/gartalor/blur/surface_blur_fs.glsl"));
    }

    @Override
    public void postCompile() {
        super.postCompile();
        widthOffsetLocation = getUniformLocation("texelWidthOffset");
        heightOffsetLocation = getUniformLocation("texelHeightOffset");
    }

    @Override
    public String registerValueId() {
        return "intensity";
    }

}
