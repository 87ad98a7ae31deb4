/*
 * Receives the highlight textures in renderComposite and draws the input through MatteFilter with
 * those textures bound, returning the resulting texture.
 */
package beauty.matte;

import ext.beauty.mesh.FaceMesh.CropInfo;
import app.pool.FrameBufferPool;
import effect.highlight.HighlightBaseFilter;

import java.nio.FloatBuffer;

public class MatteGroupFilter extends HighlightBaseFilter {

    public MatteFilter matteFilter;

    public MatteGroupFilter(FrameBufferPool pool, CropInfo data) {
        super(pool);
        addFilter(matteFilter = new MatteFilter());
    }

    @Override
    public int renderComposite(int usedTexture, int sparkleTexture, int sparkleTexture2,
                               int outerTexture, FloatBuffer vertex, FloatBuffer texture) {

        resetViewport();

        // The binding is queued with runOnDraw so that it runs inside matteFilter's draw on the
        // next line.
        matteFilter.runOnDraw(() ->
                matteFilter.bindMatteTextures(sparkleTexture, sparkleTexture2, outerTexture));

        matteFilter.draw(usedTexture, vertex, texture);
        return currentTexture();
    }

}
