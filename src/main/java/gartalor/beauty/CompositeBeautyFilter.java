/*
 * Runs a fixed chain of seven filters over one frame: two input passes produce a base texture,
 * four separable blur passes blur it in alternating vertical and horizontal steps, and a sharpen
 * pass mixes the blurred result with that base. onSizeChange must run before draw, because it sets
 * the group size, the two radii taken from the crop factors, the reduced blur resolution and the
 * sharpen uniforms. Passes are chained through the shared FrameBufferPool: the texture from
 * nextTexture feeds the next pass, while takeTexture keeps the base image so it can be read again
 * by later passes.
 */
package gartalor.beauty;

import androidx.annotation.NonNull;

import ext.beauty.mesh.FaceMesh.CropInfo;
import app.filter.BaseFilter;
import app.filter.FilterGroup2;
import app.filter.GlFilter;
import app.effects.render.filter.beauty.blur.BlurInputFilter;
import app.beauty.blur.BlurParamFilter;
import app.model.gl.GlUtils;
import app.pool.FrameBufferPool;

import java.nio.FloatBuffer;

public class CompositeBeautyFilter extends FilterGroup2 {

    public float scaleFactor = 1.0f;
    public float intensity = 1.0f;

    public float scaleB = 1.0f;

    public float sharpenValue = 0.3f;
    public float blurAlphaValue = 1.0f;

    /**
     * radiusA sets the reduced blur resolution and radiusB the sharpen filter's sample offsets;
     * both are recomputed in onSizeChange and never drop below 1.
     */
    public float radiusA;
    public float radiusB;

    /**
     * Copied from the crop info once; the radius formulas multiply the height by widthRatio and
     * the width by heightRatio.
     */
    public final float widthRatio;
    public final float heightRatio;

    public BlurInputFilter firstPass;
    public BlurInputFilter secondPass;
    public BlurParamFilter passA;
    public BlurParamFilter passB;
    public BlurParamFilter passC;
    public BlurParamFilter passD;

    public SharpBlurFilter sharpenBlurFilter;


    public CompositeBeautyFilter(@NonNull FrameBufferPool pool, CropInfo filterParams) {
        super(pool);
        widthRatio = filterParams.factorX;
        heightRatio = filterParams.factorY;

        addFilters(
                firstPass = new BlurInputFilter(),
                secondPass = new BlurInputFilter(),
                passA = new BlurParamFilter(0),
                passB = new BlurParamFilter(1),
                passC = new BlurParamFilter(2),
                passD = new BlurParamFilter(2),
                sharpenBlurFilter = new SharpBlurFilter()
        );

        // Sizes the shared pool for this group: front buffers for the chained passes and one back
        // buffer for the base texture kept by takeTexture.
        pool.ensureFrontCapacity(2);
        pool.ensureBackCapacity(1);
    }

    @Override
    public int draw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        refreshBuffers();

        // secondPass runs first on the incoming texture; firstPass then renders into a back buffer
        // configured at the full group size.
        secondPass.draw(texture, vertexBuffer, textureBuffer);
        texture = nextTexture();

        pool.configureBackBuffer(width, height);
        GlUtils.setViewport(width, height);
        firstPass.draw(texture, vertexBuffer, textureBuffer);
        // base image for the blur passes and the final sharpen pass
        int baseTexture = pool.takeTexture();

        refreshBuffers();
        passA.draw(baseTexture, vertexBuffer, textureBuffer);
        texture = nextTexture();

        refreshBuffers();
        // passB reads passA's vertical blur as its second texture while drawing over the base, so
        // both blur directions are combined before passes C and D.
        passB.setTexture(texture, false);
        passB.draw(baseTexture, vertexBuffer, textureBuffer);
        texture = nextTexture();

        refreshBuffers();
        passC.draw(texture, vertexBuffer, textureBuffer);
        texture = nextTexture();

        refreshBuffers();
        passD.draw(texture, vertexBuffer, textureBuffer);
        texture = nextTexture();

        refreshBuffers();
        // The fully blurred texture is the second input and the base texture the main input of the
        // final pass.
        sharpenBlurFilter.setTexture(texture, false);
        sharpenBlurFilter.draw(baseTexture, vertexBuffer, textureBuffer);

        return nextTexture();
    }

    @Override
    public boolean needResize(int width, int height) {
        // Only a change in either dimension triggers a resize, so changing scaleFactor, scaleB or
        // intensity alone does not recompute the radii.
        return this.width != width || this.height != height;
    }

    @Override
    public void onSizeChange(int w, int h) {
        // Example with both ratios 1 and scaleFactor 1: at 720x1280, min(1280, 720)/1080 is about
        // 0.67, so radiusA clamps to 1 and the blur runs at full size; at 2160x3840 radiusA is 2
        // and the blur passes run at 1080x1920.
        float factor = Math.max(1.0f, scaleFactor);

        radiusA = Math.max(1f, factor * Math.min(h * widthRatio, w * heightRatio) / 1080f);

        float scaleBFactor = Math.max(1.0f, scaleFactor * scaleB);

        radiusB = Math.max(1f, scaleBFactor * Math.min(h * widthRatio, w * heightRatio) / 1080f);

        float blurw, blurh;

        // blur passes run at reduced size when the radius is large
        blurw = blurh = radiusA > 1.01f ? 1 / radiusA : 1;

        width = w;
        height = h;

        // BlurParamFilter members get the reduced size and other BaseFilter members the full size;
        // filters of neither type are not resized here.
        for (GlFilter f : filters) {
            if (f instanceof BlurParamFilter) {
                ((BlurParamFilter) f).onSizeChange((int) (blurw * w), (int) (blurh * h));
            } else if (f instanceof BaseFilter) {
                ((BaseFilter) f).onSizeChange(w, h);
            }
        }

        // The offsets divide radiusB by the sharpen filter's own width and height, which the loop
        // above has just set.
        sharpenBlurFilter.aspectScale = radiusB;
        sharpenBlurFilter.updateOffsets();

        // Copies the group's current sharpen and blur-alpha fields into the sharpen filter and its
        // uniforms, so changes to these public fields take effect at the next size change.
        sharpenValue = sharpenBlurFilter.sharpenValue = sharpenValue;
        sharpenBlurFilter.setFloat(sharpenBlurFilter.sharpenLocation, sharpenValue);
        blurAlphaValue = sharpenBlurFilter.blurAlphaValue = blurAlphaValue;
        sharpenBlurFilter.setFloat(sharpenBlurFilter.blurAlphaLocation, blurAlphaValue);

        // passA and passB blur one unit along Y and then X; passC and passD repeat along Y and
        // then X with intensity as the step.
        passA.setBlurRadiusX(0.0f);
        passA.setBlurRadiusY(1.0f);

        passB.setBlurRadiusX(1.0f);
        passB.setBlurRadiusY(0.0f);

        passC.setBlurRadiusX(0.0f);
        passC.setBlurRadiusY(intensity);

        passD.setBlurRadiusX(intensity);
        passD.setBlurRadiusY(0.0f);
    }

    @Override
    public int getMaxNestedCount() {
        return 2;
    }
}
