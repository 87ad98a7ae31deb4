/*
 * Fragment shader filter that reads two extra textures, a mask on unit 1 and a luminance texture
 * on unit 2, whose locations are found after compilation.
 */
package gartalor.beauty;

import app.model.gl.GlUtils;
import app.filter.BaseFilter;

public class WrinkleFilter extends BaseFilter {

    public int textureLocation2 = -1;
    public int textureLocation3 = -1;

    public WrinkleFilter() {
        super(GlUtils.loadShader("akaf/gartalor/wrinkle/wrinkle_fs.glsl"));
    }

    /**
     * Binds at once rather than through runOnDraw, and both locations stay -1 until postCompile
     * has run.
     */
    public void setTextures(int maskTexture, int lumTexture) {
        addTexture(textureLocation2, maskTexture, 1);
        addTexture(textureLocation3, lumTexture, 2);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        textureLocation2 = getUniformLocation("inputImageTexture2");
        textureLocation3 = getUniformLocation("inputImageTexture3");
    }
}
