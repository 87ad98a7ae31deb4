/*
 * Applies the highlight effect: HighlightSecondPass processes the input, a face mask is drawn from
 * maskTextureId, and BlurMaskMergeFilter blends the original input with those two textures as
 * masks. setValue scales the strength by 0.75 before the blend, so 1 becomes 0.75.
 */
package effect.highlight;

import gartalor.blurmask.BlurMaskMergeFilter;
import app.filter.FilterGroup2;
import ext.beauty.mesh.FaceMesh.CropInfo;
import app.pool.FrameBufferPool;
import gartalor.beauty.FaceMaskFilter;

import java.nio.FloatBuffer;

public class HighlightEffectGroup extends FilterGroup2 {

    public HighlightSecondPass firstPass;
    public FaceMaskFilter eyeMask;
    public BlurMaskMergeFilter blendFilter;

    /**
     * Nothing in this group assigns it; eyeMask reads whatever value it holds on each draw.
     */
    public int maskTextureId = -1;

    public HighlightEffectGroup(FrameBufferPool pool, CropInfo frameInfo) {
        super(pool);

        // The highlight pass and the eye mask are added as children, so they are compiled and
        // resized along with this group.
        addFilters(blendFilter = new BlurMaskMergeFilter(), firstPass = new HighlightSecondPass(pool, frameInfo),
                eyeMask = new FaceMaskFilter());
    }

    @Override
    public int draw(int texture, FloatBuffer pvBuffer, FloatBuffer tBuffer) {
        // firstPass runs its full two-round chain and returns its output, which becomes the
        // blend's first mask.
        int highlightTexture = firstPass.draw(texture, pvBuffer, tBuffer);

        int faceMask;
        {
            refreshBuffers();
            eyeMask.draw(maskTextureId, pvBuffer, tBuffer);
            faceMask = nextTexture();
        }

        {
            refreshBuffers();
            blendFilter.setMaskTextures(highlightTexture, faceMask);
            blendFilter.draw(texture, pvBuffer, tBuffer);
        }
        return nextTexture();
    }

    @Override
    public void setValue(float value) {
        blendFilter.setValue(value * 0.75f);
    }
}
