/*
 * Blend pass that takes the main input plus three extra textures, bound to slots 1, 2 and 3 as
 * inputImageTexture2 to 4.
 */
package app.beauty.smooth;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class EvenBlendFilter extends BaseFilter {
    public int texture2Location = -1;
    public int texture3Location = -1;
    public int texture4Location = -1;

    public EvenBlendFilter() {
        super(GlUtils.loadShader("akaf/gartalor/blend/even_blend_fs.glsl"));
    }

    /**
     * This reads the locations set in postCompile, so it must run after compiling;
     * SmoothGroupFilter queues it with runOnDraw.
     */
    public void setBlendTextures(int texture2, int texture3, int texture4) {
        addTexture(texture2Location, texture2, 1);
        addTexture(texture3Location, texture3, 2);
        addTexture(texture4Location, texture4, 3);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        texture2Location = getUniformLocation("inputImageTexture2");
        texture3Location = getUniformLocation("inputImageTexture3");
        texture4Location = getUniformLocation("inputImageTexture4");
    }
}
