/*
 * Wraps the shader that smooths nasolabial folds by using a fine-detail texture and a mask.
 */
package beauty.nasolabial;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

// Nasolabial remove
public class NasolabialFilter extends BaseFilter {

    public int fineTextureLocation = -1;
    public int maskTextureLocation = -1;

    public NasolabialFilter() {
        super(GlUtils.loadShaderAsset("akaf/gartalor/nasolabial/nasolabial_fs.glsl"));
    }

    /**
     * Binds the fine texture to unit 1 and the mask to unit 2. The locations are only valid after
     * postCompile.
     */
    public void bindNasolabialTextures(int fineTexture, int maskTexture) {
        addTexture(fineTextureLocation, fineTexture, 1);
        addTexture(maskTextureLocation, maskTexture, 2);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        fineTextureLocation = getUniformLocation("fineTexture");
        maskTextureLocation = getUniformLocation("maskTexture");
    }

    /**
     * Names the value that setValue drives; NasolabialGroupFilter forwards its slider value here
     * unchanged.
     */
    @Override
    public String registerValueId() {
        return "strength";
    }
}
