/*
 * Applies a matte look only where a face mask allows it. MatteGroupFilter renders the effect from
 * the input, baseFilter draws the mask texture, and BlurMaskMergeFilter blends the effect into the
 * input weighted by that mask. baseFilter and maskTextureId are not assigned here, so both must be
 * set before draw runs.
 */
package beauty.matte;

import app.filter.FilterGroup2;
import ext.beauty.mesh.FaceMesh.CropInfo;
import app.pool.FrameBufferPool;
import gartalor.beauty.FaceMaskFilter;
import gartalor.blurmask.BlurMaskMergeFilter;

import java.nio.FloatBuffer;

public class MatteBlendFilter extends FilterGroup2 {

    public MatteGroupFilter matteGroupFilter;
    public BlurMaskMergeFilter blendFilter;

    public int maskTextureId = -1;
    public FaceMaskFilter baseFilter;

    /**
     * The crop data is passed on to the matte group only.
     */
    public MatteBlendFilter(FrameBufferPool pool, CropInfo data) {
        super(pool);

        addFilters(
                blendFilter = new BlurMaskMergeFilter(),
                matteGroupFilter = new MatteGroupFilter(pool, data)
        );
    }

    @Override
    public int draw(int textureId, FloatBuffer vertex, FloatBuffer texture) {
        int sparkleTexture = matteGroupFilter.draw(textureId, vertex, texture);

        // blend mask texture to original to result
        refreshBuffers();
        // Draws the mask asset with the face mask filter, so the merge step gets a mask aligned to
        // the face.
        baseFilter.draw(maskTextureId, vertex, texture);
        int maskTexture = nextTexture();

        refreshBuffers();
        blendFilter.setMaskTextures(sparkleTexture, maskTexture);
        blendFilter.draw(textureId, vertex, texture);
        return nextTexture();
    }

    @Override
    public void setValue(float value) {
        // The slider value is scaled by 1.5 before it reaches the merge filter, so 1 becomes 1.5
        // and 0.5 becomes 0.75.
        blendFilter.setValue(value * 1.5f);
    }
}
