/*
 * Draws four passes per frame inside the FilterGroup2: the face-area mask, a horizontal and then a
 * vertical blur of the input, and a merge of the input with the blur through that mask. Each pass
 * is preceded by refreshBuffers, and the texture that nextTexture returns after it is what the
 * next step reads. The caller sets baseFilter and maskTextureId before the first draw.
 * onSizeChange sets the blur radius from cropInfo, and setValue feeds the merge strength.
 */
package ext.beauty.render.filter.face.brighten;

import androidx.annotation.NonNull;

import java.nio.FloatBuffer;

import app.beauty.blur.BlurParamFilter;
import app.filter.FilterGroup2;
import app.pool.FrameBufferPool;
import ext.beauty.mesh.FaceMesh.CropInfo;
import gartalor.beauty.FaceMaskFilter;
import gartalor.blurmask.BlurMaskMergeFilter;

/**
 * Blemish removal: the picture is blurred (a horizontal then a vertical pass, the radius a hundredth
 * of the face's width) and merged back inside the face mask (the mask texture drawn on the face
 * mesh by baseFilter) at the strength's value.
 */
public class BrightenFilter extends FilterGroup2 {

    public final CropInfo cropInfo;
    public FaceMaskFilter baseFilter;
    public int maskTextureId = -1;
    public BlurParamFilter horizontalBlur;
    public BlurParamFilter verticalBlur;
    public BlurMaskMergeFilter strengthFilter;

    public BrightenFilter(@NonNull FrameBufferPool pool, CropInfo cropInfo) {
        super(pool);
        this.cropInfo = cropInfo;
        // Both blurs start at radius 0; onSizeChange gives them their radius.
        addFilters(horizontalBlur = new BlurParamFilter(0),
                verticalBlur = new BlurParamFilter(0),
                strengthFilter = new BlurMaskMergeFilter());
    }

    /** The area the merge works in: the mask texture on the face mesh. */
    public int drawMask(int textureId, FloatBuffer vertex, FloatBuffer texture) {
        // The mask comes from maskTextureId drawn on the mesh, not from the picture passed in.
        refreshBuffers();
        baseFilter.draw(maskTextureId, vertex, texture);
        return nextTexture();
    }

    @Override
    public int draw(int textureId, FloatBuffer vertex, FloatBuffer texture) {
        // drawMask can be overridden, so a subclass changes the merge area without touching the
        // blur and merge steps.
        int maskTexture = drawMask(textureId, vertex, texture);

        refreshBuffers();
        // The blur starts from the original input, not from the mask.
        horizontalBlur.draw(textureId, vertex, texture);
        int halfBlurred = nextTexture();

        refreshBuffers();
        verticalBlur.draw(halfBlurred, vertex, texture);
        int blurred = nextTexture();

        refreshBuffers();
        // The merge takes the mask and the blur as extra textures and draws over the original
        // input.
        strengthFilter.setMaskTextures(maskTexture, blurred);
        strengthFilter.draw(textureId, vertex, texture);
        return nextTexture();
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        // A face 450 pixels wide gives a radius of 4.5, and one under 100 pixels wide gives 1;
        // cropRect must be set before the first size change.
        float radius = Math.max(1f, cropInfo.cropRect.width() / 100f);
        horizontalBlur.setBlurRadiusX(radius);
        verticalBlur.setBlurRadiusY(radius);
    }

    @Override
    public void setValue(float value) {
        strengthFilter.setValue(value);
    }
}
