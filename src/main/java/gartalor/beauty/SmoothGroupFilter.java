/*
 * Smooths a frame with six average-blur passes run in pairs, then an edge filter that mixes the
 * original input with the blurred result and a second edge texture. When extraTextureLocation is
 * set, that value is drawn as a texture through the blend filter and two Gaussian passes to form
 * the edge texture; otherwise the input itself serves as the edge texture. setValue forwards the
 * strength to the edge filter, and onSizeChange derives every blur radius from the frame size and
 * crop factors.
 */
package gartalor.beauty;

import androidx.annotation.NonNull;

import ext.beauty.mesh.FaceMesh.CropInfo;
import app.filter.FilterGroup2;
import app.effects.render.filter.beauty.blend.BlendFilter;
import app.beauty.blur.GaussianBlurFilter;
import app.beauty.blur.AvgBlurFilter;
import beauty.smooth.SmoothEdgeFilter;
import app.model.gl.GlUtils;
import app.pool.FrameBufferPool;

import java.nio.FloatBuffer;

public class SmoothGroupFilter extends FilterGroup2 {

    public AvgBlurFilter passOne;
    public AvgBlurFilter passTwo;
    public AvgBlurFilter passThree;
    public AvgBlurFilter passFour;
    public AvgBlurFilter passFive;
    public AvgBlurFilter passSix;
    public GaussianBlurFilter passSeven;
    public GaussianBlurFilter passEight;

    public SmoothEdgeFilter sharpenFilter;

    public BlendFilter blendFilter;

    public float widthRatio, heightRatio;

    /**
     * Passed to blendFilter as the texture to draw; -1 skips the blend branch.
     */
    public int extraTextureLocation = -1;

    public SmoothGroupFilter(@NonNull FrameBufferPool pool, CropInfo filterParams) {
        super(pool);

        widthRatio = filterParams.factorX;
        heightRatio = filterParams.factorY;

        addFilters(
                passOne = new AvgBlurFilter(true),
                passTwo = new AvgBlurFilter(false),
                passThree = new AvgBlurFilter(true),
                passFour = new AvgBlurFilter(false),
                passFive = new AvgBlurFilter(true),
                passSix = new AvgBlurFilter(false),
                passSeven = new GaussianBlurFilter(true),
                passEight = new GaussianBlurFilter(false),
                sharpenFilter = new SmoothEdgeFilter(),
                blendFilter = new BlendFilter()
        );

        // The two back buffers hold the blurred result and, when the blend branch runs, the edge
        // texture.
        pool.ensureFrontCapacity(2);
        pool.ensureBackCapacity(2);

    }

    @Override
    public int draw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        int inputTexture = texture;

        refreshBuffers();

        // Passes run in the order two, one, four, three, six, five, so each pair draws its
        // false-flagged filter before its true-flagged one.
        passTwo.draw(texture, vertexBuffer, textureBuffer);
        texture = nextTexture();

        refreshBuffers();
        passOne.draw(texture, vertexBuffer, textureBuffer);
        texture = nextTexture();

        refreshBuffers();
        passFour.draw(texture, vertexBuffer, textureBuffer);
        texture = nextTexture();

        refreshBuffers();
        passThree.draw(texture, vertexBuffer, textureBuffer);
        texture = nextTexture();

        refreshBuffers();
        passSix.draw(texture, vertexBuffer, textureBuffer);
        texture = nextTexture();

        // The last average pass renders into a back buffer so its output survives the blend branch
        // and the final pass.
        pool.configureBackBuffer(width, height);
        GlUtils.setViewport(width, height);

        passFive.draw(texture, vertexBuffer, textureBuffer);
        int blurredTexture = pool.takeTexture();

        // the extra texture is blended and blurred when set, otherwise the input is used
        int edgeTexture;

        if (extraTextureLocation != -1) {
            refreshBuffers();
            blendFilter.draw(extraTextureLocation, vertexBuffer, textureBuffer);
            texture = nextTexture();

            refreshBuffers();
            passEight.draw(texture, vertexBuffer, textureBuffer);
            texture = nextTexture();

            pool.configureBackBuffer(width, height);
            GlUtils.setViewport(width, height);

            passSeven.draw(texture, vertexBuffer, textureBuffer);
            edgeTexture = pool.takeTexture();
        } else {
            edgeTexture = inputTexture;
        }

        // Bound at the edge filter's next draw, so both textures must stay valid until it runs.
        sharpenFilter.runOnDraw(() -> {
            sharpenFilter.bindEdgeTextures(blurredTexture, edgeTexture);
        });

        refreshBuffers();
        sharpenFilter.draw(inputTexture, vertexBuffer, textureBuffer);

        return nextTexture();
    }

    @Override
    public void onSizeChange(int w, int h) {
        super.onSizeChange(w, h);
        // Example: if min(h * widthRatio, w * heightRatio) is 1080, factor is 1080/2980*2.76,
        // about 1.0, giving average radii of about 5.0 and, after the 1.3 scale, Gaussian radii of
        // about 2.6.
        float factor = Math.min(h * widthRatio, w * heightRatio) / 2980f * 2.76f;
        passOne.setBlurRadius(5f * factor);
        passTwo.setBlurRadius(5f * factor);
        passThree.setBlurRadius(5f * factor);
        passFour.setBlurRadius(5f * factor);
        passFive.setBlurRadius(5f * factor);
        passSix.setBlurRadius(5f * factor);

        factor *= 1.3f;
        passSeven.setBlurRadius(2 * factor);
        passEight.setBlurRadius(2 * factor);

        // Strength is reset to 5 on every resize and uploaded on the blend filter's next draw.
        blendFilter.strength = 5.0f;
        blendFilter.runOnDraw(() -> blendFilter.updateStrength());

    }

    @Override
    public void setValue(float value) {
        super.setValue(value);
        sharpenFilter.setValue(value);
    }

    @Override
    public int getMaxNestedCount() {
        return 2;
    }
}
