/*
 * Removes nasolabial folds in two stages: it builds a detail texture from the input at two blur
 * scales, then blends it back only inside a face mask. Each scale runs a sharp pass followed by a
 * blur pass. WrinkleFilter combines both blurred results with the input. baseFilter renders the
 * mask asset, and NasolabialFilter mixes the input, the blend and the mask. The mask texture is
 * created in onCompiled and deleted in onDestroy, and baseFilter must be assigned from outside
 * before draw runs.
 */
package beauty.nasolabial;

import android.graphics.Bitmap;

import com.prilaren.utils.EncryptShaderUtil;

import app.filter.FilterGroup2;
import app.model.gl.GlUtils;
import app.pool.FrameBufferPool;
import gartalor.beauty.FaceMaskFilter;
import gartalor.beauty.WrinkleFilter;
import app.beauty.blur.GaussianBlurFilter;

import java.nio.FloatBuffer;

// Nasolabial remove
public class NasolabialGroupFilter extends FilterGroup2 {

    public WrinkleFilter blendFilter;
    public NasolabialFilter nasolabialFilter;
    public GaussianBlurFilter firstBlurFilter,
            firstSharpFilter, secondBlurFilter, secondSharpFilter;

    public int maskTextureId = -1;
    public FaceMaskFilter baseFilter;

    public NasolabialGroupFilter(FrameBufferPool pool) {
        super(pool);

        addFilters(
                nasolabialFilter = new NasolabialFilter(),
                firstBlurFilter = new GaussianBlurFilter(true),
                firstSharpFilter = new GaussianBlurFilter(false),
                secondBlurFilter = new GaussianBlurFilter(true),
                secondSharpFilter = new GaussianBlurFilter(false),
                blendFilter = new WrinkleFilter()
        );

        // Reserves one back buffer, which draw reuses in turn for each blur result and for the
        // final output.
        pool.ensureBackCapacity(1);
    }

    @Override
    public int draw(int textureId, FloatBuffer vertex, FloatBuffer texture) {
        refreshBuffers();
        firstSharpFilter.draw(textureId, vertex, texture);
        int firstSharpTexture = nextTexture();

        // The blur result is rendered into the back buffer at full size, and takeTexture hands it
        // out as its own texture.
        pool.configureBackBuffer(width, height);
        GlUtils.setViewport(width, height);
        firstBlurFilter.draw(firstSharpTexture, vertex, texture);
        int firstBlurTexture = pool.takeTexture();

        refreshBuffers();
        secondSharpFilter.draw(textureId, vertex, texture);
        int secondSharpTexture = nextTexture();

        pool.configureBackBuffer(width, height);
        GlUtils.setViewport(width, height);
        secondBlurFilter.draw(secondSharpTexture, vertex, texture);
        int secondBlurTexture = pool.takeTexture();

        // Queued so that both blurred textures are bound when blendFilter draws.
        blendFilter.runOnDraw(() -> blendFilter
                .setTextures(firstBlurTexture, secondBlurTexture));

        refreshBuffers();
        blendFilter.draw(textureId, vertex, texture);
        int blendTexture = nextTexture();

        refreshBuffers();
        // Renders the nasolabial mask asset through the face mask filter, which limits the removal
        // to the fold area.
        baseFilter.draw(maskTextureId, vertex, texture);
        int maskTexture = nextTexture();

        // remove nasolabial
        nasolabialFilter.runOnDraw(() ->
                nasolabialFilter.bindNasolabialTextures(blendTexture, maskTexture));

        // The final pass also renders into the back buffer, and that texture is returned as the
        // group's output.
        pool.configureBackBuffer(width, height);
        GlUtils.setViewport(width, height);
        nasolabialFilter.draw(textureId, vertex, texture);
        return pool.takeTexture();
    }

    @Override
    public void onCompiled() {
        super.onCompiled();

        // The first scale uses radius 0.5 for fine detail, and the second uses 3 for coarser
        // folds.
        firstBlurFilter.setBlurRadius(0.5f);
        firstSharpFilter.setBlurRadius(0.5f);

        secondBlurFilter.setBlurRadius(3f);
        secondSharpFilter.setBlurRadius(3f);

        // create mask texture
        Bitmap maskBitmap = EncryptShaderUtil.instance
                .getImageFromAsset("akaf/texture/nasolabial_mask.png");
        // Loads the mask image only after the GL context exists, because creating a texture needs
        // it.
        maskTextureId = GlUtils.createTexture(maskBitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the id to -1 after deleting it, so a later destroy does not reuse a stale handle.
        GlUtils.deleteTextures(maskTextureId);
        maskTextureId = -1;
    }

    @Override
    public void setValue(float value) {
        nasolabialFilter.setValue(value);
    }
}
