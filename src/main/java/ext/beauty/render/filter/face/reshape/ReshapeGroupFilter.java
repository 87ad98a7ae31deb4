/*
 * Keeps BrightenFilter's blur and merge but replaces the merge area: the input picture drawn on
 * the face mesh by warpFilter, so the inherited maskTextureId plays no part. warpFilter.baseFilter
 * must be set before the first draw.
 */
package ext.beauty.render.filter.face.reshape;

import androidx.annotation.NonNull;

import java.nio.FloatBuffer;

import app.filter.BaseFilter;
import app.pool.FrameBufferPool;
import ext.beauty.mesh.FaceMesh.CropInfo;
import ext.beauty.render.filter.face.brighten.BrightenFilter;
import gartalor.beauty.FaceMaskFilter;

/**
 * Even tone: the blur-and-merge of BrightenFilter over the whole face, whose area is the picture
 * itself drawn on the face mesh (warpFilter) instead of a mask texture.
 */
public class ReshapeGroupFilter extends BrightenFilter {

    public final WarpFilter warpFilter = new WarpFilter();

    public ReshapeGroupFilter(@NonNull FrameBufferPool pool, CropInfo cropInfo) {
        super(pool, cropInfo);
    }

    @Override
    public int drawMask(int textureId, FloatBuffer vertex, FloatBuffer texture) {
        refreshBuffers();
        warpFilter.draw(textureId, vertex, texture);
        // Taken with nextTexture like the parent's mask, so the inherited draw uses it unchanged
        // as the merge mask.
        return nextTexture();
    }

    /** Draws a texture on the face mesh of baseFilter; mode is the warp the caller picks (0 as it is). */
    public static class WarpFilter extends BaseFilter {
        public int mode;
        public FaceMaskFilter baseFilter;

        @Override
        public int draw(int texture, FloatBuffer vertex, FloatBuffer coords) {
            // Hands the texture and buffers straight to baseFilter and returns its result.
            return baseFilter.draw(texture, vertex, coords);
        }
    }
}
