/*
 * HighlightBaseFilter subclass whose composite step draws the original input through a
 * SecondTextureFilter, with the second-round result as its second texture, and returns that draw's
 * texture.
 */
package effect.highlight;

import app.filter.SecondTextureFilter;
import ext.beauty.mesh.FaceMesh.CropInfo;
import app.pool.FrameBufferPool;

import java.nio.FloatBuffer;

public class HighlightSecondPass extends HighlightBaseFilter {

    public SecondTextureFilter guideFilter;

    public HighlightSecondPass(FrameBufferPool pool, CropInfo frameInfo) {
        super(pool);

        // guide mask
        {
            // Added after the base constructor and in neither size list, so
            // HighlightBaseFilter.onSizeChange gives it the full group size.
            addFilter(guideFilter = new SecondTextureFilter());
        }
    }

    @Override
    public int renderComposite(int texture, int inputLineTexture, int firstGuideTexture, int guidedTexture, FloatBuffer pvBuffer, FloatBuffer tBuffer) {
        int thirdPassTexture = -1;
        // guide mask
        {
            resetViewport();
            guideFilter.setTexture(guidedTexture, false);
            guideFilter.draw(texture, pvBuffer, tBuffer);
            thirdPassTexture = currentTexture();
        }
        return thirdPassTexture;
    }
}
