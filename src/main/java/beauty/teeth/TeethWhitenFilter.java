/*
 * Whitens teeth. baseFilter renders a teeth mask asset, LevelsFilter recolours the input with a
 * LUT texture, and BlurMaskMergeFilter blends the recoloured image into the input weighted by the
 * mask. Both textures are created after compilation and deleted on destroy, and baseFilter must be
 * assigned before draw runs.
 */
package beauty.teeth;

import android.graphics.Bitmap;

import com.prilaren.utils.EncryptShaderUtil;

import app.filter.FilterGroup2;
import app.model.gl.GlUtils;
import app.pool.FrameBufferPool;
import gartalor.beauty.FaceMaskFilter;
import gartalor.blurmask.BlurMaskMergeFilter;
import gartalor.blurmask.LevelsFilter;

import java.nio.FloatBuffer;

// 牙齿美白
public class TeethWhitenFilter extends FilterGroup2 {

    public int lutTextureId = -1;
    public int maskTextureId = -1;
    public BlurMaskMergeFilter blendFilter;
    public LevelsFilter levelsFilter;

    public FaceMaskFilter baseFilter;

    public TeethWhitenFilter(FrameBufferPool pool) {
        super(pool);
        addFilters(blendFilter = new BlurMaskMergeFilter(), levelsFilter = new LevelsFilter());
    }

    @Override
    public int draw(int textureId, FloatBuffer vertex, FloatBuffer texture) {
        refreshBuffers();
        // The mask is rendered first so it is ready when the merge pass needs it.
        baseFilter.draw(maskTextureId, vertex, texture);
        int maskTexture = nextTexture();

        refreshBuffers();
        // Uses the teeth LUT loaded in onCompiled, so draw must not run before compilation.
        levelsFilter.setTexture(this.lutTextureId, false);
        levelsFilter.draw(textureId, vertex, texture);
        int colorTexture = nextTexture();

        refreshBuffers();
        blendFilter.setMaskTextures(colorTexture, maskTexture);
        blendFilter.draw(textureId, vertex, texture);
        return nextTexture();
    }

    @Override
    public void onCompiled() {
        super.onCompiled();

        // Fixes the levels filter at value 1 and sets its level uniform to 0 once, so only the
        // merge strength changes with the slider.
        levelsFilter.setValue(1);
        levelsFilter.setFloat(levelsFilter.levelLocation, 0);

        // create lut texture
        Bitmap lutBitmap = EncryptShaderUtil.instance
                .getImageFromAsset("akaf/texture/teeth_lut.jpg");
        lutTextureId = GlUtils.createTexture(lutBitmap);

        // create mask texture
        Bitmap maskBitmap = EncryptShaderUtil.instance
                .getImageFromAsset("akaf/texture/teeth_mask.png");
        maskTextureId = GlUtils.createTexture(maskBitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes both textures together and resets the ids to -1.
        GlUtils.deleteTextures(lutTextureId, maskTextureId);
        lutTextureId = -1;
        maskTextureId = -1;
    }

    @Override
    public void setValue(float value) {
        // Caps the whitening at 90%: 1 becomes 0.9 and 0.5 becomes 0.45.
        blendFilter.setValue(value * 0.9f);
    }
}
