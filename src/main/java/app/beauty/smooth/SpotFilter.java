/*
 * Spot pass that draws the main input with two extra textures bound to slots 1 and 2;
 * SmoothGroupFilter gives it two box-blurred textures.
 */
package app.beauty.smooth;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class SpotFilter extends BaseFilter {
    public int inputTexture2Location = -1;
    public int inputTexture3Location = -1;

    public SpotFilter() {
        super(GlUtils.loadShader("akaf/gartalor/spot/spot_fs.glsl"));
    }

    public void setTextures(int texture2, int texture3) {
        addTexture(inputTexture2Location, texture2, 1);
        addTexture(inputTexture3Location, texture3, 2);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        inputTexture2Location = getUniformLocation("inputImageTexture2");
        inputTexture3Location = getUniformLocation("inputImageTexture3");
    }
}
