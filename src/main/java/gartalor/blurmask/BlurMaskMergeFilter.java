/*
 * Merges the input with a mask texture on unit 1 and a blurred texture on unit 2; the color
 * uniform is set to 0 after compilation, and values are reported under the id strength.
 */
package gartalor.blurmask;

import app.model.gl.GlUtils;
import app.filter.BaseFilter;

public class BlurMaskMergeFilter extends BaseFilter {

    public int colorLocation = -1;
    public int textureLocation2 = -1;
    public int textureLocation3 = -1;

    public BlurMaskMergeFilter() {
        super(GlUtils.loadShaderAsset("akaf/or/mask_merge/blur_mask_merge_fs.glsl"));
    }

    public void setMaskTextures(int maskTexture, int blurTexture) {
        // Deferred with runOnDraw, so both textures are bound on the next draw and must stay valid
        // until then.
        runOnDraw(() -> {
            addTexture(textureLocation2, maskTexture, 1);
            addTexture(textureLocation3, blurTexture, 2);
        });
    }

    @Override
    public void onCompiled() {
        super.onCompiled();
        setFloat(colorLocation, 0.0f);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        colorLocation = getUniformLocation("color");
        textureLocation2 = getUniformLocation("inputImageTexture2");
        textureLocation3 = getUniformLocation("inputImageTexture3");
    }

    @Override
    public String registerValueId() {
        return "strength";
    }

}
