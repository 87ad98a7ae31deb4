/*
 * Smooths skin only inside a face mask. CompositeBeautyFilter produces the smoothed image,
 * baseFilter draws the texture held in the textureId field as a mask, and BlurMaskMergeFilter
 * blends the smoothed image into the input weighted by that mask. The textureId field and
 * baseFilter are assigned from outside.
 */
package beauty.smooth;

import app.filter.FilterGroup2;
import ext.beauty.mesh.FaceMesh.CropInfo;
import app.pool.FrameBufferPool;
import gartalor.beauty.CompositeBeautyFilter;
import gartalor.beauty.FaceMaskFilter;
import gartalor.blurmask.BlurMaskMergeFilter;

import java.nio.FloatBuffer;

public class SmoothGroupFilter extends FilterGroup2 {

    /**
     * The mask source drawn by baseFilter. Inside draw, the parameter with the same name refers to
     * the input, so the field is accessed as this.textureId there.
     */
    public int textureId = -1;
    public CompositeBeautyFilter smoothFilter;
    public BlurMaskMergeFilter blendFilter;

    public FaceMaskFilter baseFilter;

    public SmoothGroupFilter(FrameBufferPool pool,
                             CropInfo data) {
        super(pool);

        addFilters(
                smoothFilter = new CompositeBeautyFilter(pool, data),
                blendFilter = new BlurMaskMergeFilter()
        );

        // Reserves one back buffer more than the deepest nesting of child filters that
        // computeMaxNestedCount reports.
        pool.ensureBackCapacity(computeMaxNestedCount() + 1);
    }

    @Override
    public int draw(int textureId, FloatBuffer vertex, FloatBuffer texture) {
        int smoothTexture = smoothFilter.draw(textureId, vertex, texture);

        // blend mask texture to original to result
        refreshBuffers();
        baseFilter.draw(this.textureId, vertex, texture);
        int maskTexture = nextTexture();

        refreshBuffers();
        blendFilter.setMaskTextures(smoothTexture, maskTexture);
        blendFilter.draw(textureId, vertex, texture);
        return nextTexture();
    }

    @Override
    public void onCompiled() {
        super.onCompiled();
        // Set after compilation so that both values apply from the first draw.
        smoothFilter.scaleFactor = 6;
        smoothFilter.scaleB = 0.3f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setValue(float value) {
        // The slider value sets the merge strength directly.
        blendFilter.setValue(value);
    }
}
