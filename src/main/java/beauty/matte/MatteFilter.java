/*
 * Wraps the matte fragment shader, which reads three extra textures besides the input being drawn.
 */
package beauty.matte;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class MatteFilter extends BaseFilter {

    public int texture1Location = -1;
    public int texture2Location = -1;
    public int texture3Location = -1;

    public MatteFilter() {
        super(GlUtils.loadShaderAsset("akaf/gartalor/matte/matte_fs.glsl"));
    }

    /**
     * Binds the three textures to units 1, 2 and 3. The locations stay -1 until postCompile has
     * run, so call this only after compilation.
     */
    public void bindMatteTextures(int sparkleTexture, int sparkleTexture2, int outerTexture) {
        addTexture(texture1Location, sparkleTexture, 1);
        addTexture(texture2Location, sparkleTexture2, 2);
        addTexture(texture3Location, outerTexture, 3);
    }

    @Override
    public void postCompile() {
        super.postCompile();

        texture1Location = getUniformLocation("u_Texture1");
        texture2Location = getUniformLocation("u_Texture2");
        texture3Location = getUniformLocation("u_Texture3");
    }
}
