/*
 * Box blur pass drawn with a second input texture. The mode picks the fragment shader: 0 and 1
 * choose the two box variants, and any other value chooses the alpha variant. The per-axis radii
 * are kept in pixels and uploaded as fractions of the texture size, so compiling or a size change
 * has to upload them again.
 */
package app.beauty.blur;

import app.filter.SecondTextureFilter;
import app.model.gl.GlUtils;

public class BlurParamFilter extends SecondTextureFilter {
    public int widthOffsetLocation = -1;
    public int heightOffsetLocation = -1;
    public float blurRadiusX;
    public float blurRadiusY;

    public BlurParamFilter(int mode) {
        super(GlUtils.loadShader("akaf/gartalor/blur/box_blur_vs.glsl"),
                GlUtils.loadShader(mode == 0 ? "akaf/gartalor/blur/box_blur_fs.glsl"
                        : mode == 1 ? "akaf/gartalor/blur/box_blur2_fs.glsl"
                        : "akaf/gartalor/blur/box_blur_alpha_fs.glsl"));
    }

    public void setBlurRadiusX(float blurRadiusX) {
        this.blurRadiusX = blurRadiusX;
        // The offset is the radius divided by the width. For example, a radius of 3 on a 600-wide
        // target gives 0.005.
        setFloat(widthOffsetLocation, 1f * blurRadiusX / width);
    }

    public void setBlurRadiusY(float blurRadiusY) {
        this.blurRadiusY = blurRadiusY;
        setFloat(heightOffsetLocation, 1f * blurRadiusY / height);
    }

    @Override
    public void onCompiled() {
        super.onCompiled();
        // Zero sizes are guarded here, so a filter compiled before its first size change uploads 0
        // rather than an infinite offset.
        setFloats(widthOffsetLocation, width > 0 ? 1f * blurRadiusX / width : 0f,
                heightOffsetLocation, height > 0 ? 1f * blurRadiusY / height : 0f);
    }

    @Override
    public void onSizeChange(final int width, final int height) {
        super.onSizeChange(width, height);
        setFloats(widthOffsetLocation, 1f * blurRadiusX / width,
                heightOffsetLocation, 1f * blurRadiusY / height);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        widthOffsetLocation = getUniformLocation("texBlurWidthOffset");
        heightOffsetLocation = getUniformLocation("texBlurHeightOffset");
    }
}
