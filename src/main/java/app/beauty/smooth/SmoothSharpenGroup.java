package app.beauty.smooth;

import app.face.FaceData.FaceInfo;
import app.filter.FilterGroup2;
import app.pool.FrameBufferPool;

import java.nio.FloatBuffer;

/**
 * Draws the smoothed face, then sharpens the original against it.
 */
public class SmoothSharpenGroup extends FilterGroup2 {
    public SmoothGroupFilter smoothFilter;
    public SharpenFilter sharpenFilter;

    public SmoothSharpenGroup(FrameBufferPool pool, FaceInfo faceInfo) {
        super(pool);
        addFilters(smoothFilter = new SmoothGroupFilter(pool, faceInfo),
                sharpenFilter = new SharpenFilter());
        pool.ensureBackCapacity(computeMaxNestedCount());
    }

    @Override
    public int draw(int texture, FloatBuffer posBuffer, FloatBuffer texCoordBuffer) {
        // The smoothed result goes in as the second texture, while the original stays the main
        // input.
        int smoothTexture = smoothFilter.draw(texture, posBuffer, texCoordBuffer);

        sharpenFilter.setTexture(smoothTexture, false);
        refreshBuffers();
        sharpenFilter.draw(texture, posBuffer, texCoordBuffer);
        return nextTexture();
    }

    /**
     * Only sets the sharpen intensity; super and smoothFilter are left unchanged.
     */
    @Override
    public void setValue(float value) {
        sharpenFilter.setValue(value);
    }
}
