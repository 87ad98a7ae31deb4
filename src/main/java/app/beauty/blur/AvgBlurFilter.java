/*
 * Blurs along one axis with the Gaussian filter's uniform wiring and vertex shader, but uses an
 * averaging fragment shader.
 */
package app.beauty.blur;

import app.model.gl.GlUtils;

public class AvgBlurFilter extends GaussianBlurFilter {

    public AvgBlurFilter(boolean horizontal) {
        super(horizontal,
                GlUtils.loadShader("akaf/gartalor/blur/gaussian_blur_hv_vs.glsl"),
                GlUtils.loadShader("akaf/gartalor/blur/avg_blur_hv_fs.glsl"));
    }

}
