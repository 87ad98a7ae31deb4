/*
 * Blurs a face crop in two separable passes through the group's framebuffers. The horizontal
 * filter renders first, its output texture feeds the vertical filter, and the vertical result is
 * returned. The radius on each axis is fixed when the filter is built, from the crop's scale
 * factors.
 */
package app.beauty;

import java.nio.FloatBuffer;

import app.beauty.blur.GaussianBlurFilter;
import app.filter.FilterGroup2;
import app.pool.FrameBufferPool;
import ext.beauty.mesh.FaceMesh.CropInfo;

/**
 * A Gaussian blur of the face crop, horizontal then vertical; its radius follows the face's scale
 * in the crop, so a face blurs alike at any picture size. draw returns the blurred texture.
 */
public class FaceGaussianBlurFilter extends FilterGroup2 {

    /** The blur radius, in pixels of a face at scale 1. */
    public static final float RADIUS = 6f;

    public GaussianBlurFilter horizontal;
    public GaussianBlurFilter vertical;

    public FaceGaussianBlurFilter(FrameBufferPool pool, CropInfo faceInfo) {
        super(pool);
        addFilters(
                horizontal = new GaussianBlurFilter(true),
                vertical = new GaussianBlurFilter(false)
        );
        // Each axis scales on its own: a factorX of 0.5 and a factorY of 2 give radii of 3 and 12
        // pixels.
        horizontal.setBlurRadius(RADIUS * faceInfo.factorX);
        vertical.setBlurRadius(RADIUS * faceInfo.factorY);
    }

    @Override
    public int draw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        refreshBuffers();
        horizontal.draw(texture, vertexBuffer, textureBuffer);
        // Reassigned so that the vertical pass reads the horizontal pass's output rather than the
        // original texture.
        texture = nextTexture();

        refreshBuffers();
        vertical.draw(texture, vertexBuffer, textureBuffer);
        return nextTexture();
    }
}
