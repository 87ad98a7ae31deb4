/*
 * Runs the skin smoothing group on the input. It then draws the original input through the sharpen
 * blur filter, with the smoothed result as its second texture, and returns the group's next
 * texture.
 */
package app.beauty.smooth;

import ext.beauty.mesh.FaceMesh.CropInfo;
import app.filter.FilterGroup2;
import app.pool.FrameBufferPool;
import gartalor.beauty.SharpBlurFilter;

import java.nio.FloatBuffer;

public class SmoothSharpenGroup extends FilterGroup2 {
    public SmoothGroupFilter smoothFilter;
    public SharpBlurFilter sharpenFilter;

    public SmoothSharpenGroup(FrameBufferPool pool, CropInfo faceInfo) {
        super(pool);
        addFilters(smoothFilter = new SmoothGroupFilter(pool, faceInfo),
                sharpenFilter = new SharpBlurFilter());
        // Called after addFilters, once both child filters are registered.
        pool.ensureBackCapacity(computeMaxNestedCount());
    }

    @Override
    public int draw(int texture, FloatBuffer posBuffer, FloatBuffer texCoordBuffer) {
        int smoothTexture = smoothFilter.draw(texture, posBuffer, texCoordBuffer);

        sharpenFilter.setTexture(smoothTexture, false);
        refreshBuffers();
        sharpenFilter.draw(texture, posBuffer, texCoordBuffer);
        return nextTexture();
    }

    /**
     * super.setValue is not called, so only the sharpen filter receives the value.
     */
    @Override
    public void setValue(float value) {
        sharpenFilter.setValue(value);
    }
}
