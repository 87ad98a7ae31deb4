/*
 * Smooths a frame in three stages: a two-pass Gaussian blur of the input, three texture filters
 * that each combine the original input with that blurred image, and an edge filter that merges
 * their outputs. Outputs that later passes read again are rendered into a back buffer sized to the
 * group and kept with takeTexture, while the final pass returns through nextTexture. onSizeChange
 * sets both blur radii from the frame size and crop factors.
 */
package gartalor.beauty;

import androidx.annotation.NonNull;

import app.model.gl.GlUtils;
import ext.beauty.mesh.FaceMesh.CropInfo;
import app.filter.FilterGroup2;
import app.beauty.blur.GaussianBlurFilter;
import beauty.smooth.SmoothEdgeFilter;
import beauty.smooth.SmoothTextureFilter;
import app.pool.FrameBufferPool;

import java.nio.FloatBuffer;

public class SmoothFilterGroup extends FilterGroup2 {

    public GaussianBlurFilter passOne;
    public GaussianBlurFilter passTwo;

    public SmoothTextureFilter smoothFilterA;
    public SmoothTextureFilter smoothFilterB;
    public SmoothTextureFilter smoothFilterC;

    public SmoothEdgeFilter finalFilter;

    public float widthRatio, heightRatio;

    public SmoothFilterGroup(@NonNull FrameBufferPool pool, CropInfo filterParams) {
        super(pool);

        widthRatio = filterParams.factorX;
        heightRatio = filterParams.factorY;

        addFilters(
                passOne = new GaussianBlurFilter(true),
                passTwo = new GaussianBlurFilter(false),
                smoothFilterA = new SmoothTextureFilter(GlUtils.loadShader("akaf/gartalor/smooth/smooth_a_fs.glsl")),
                smoothFilterB = new SmoothTextureFilter(GlUtils.loadShader("akaf/gartalor/smooth/smooth_b_fs.glsl")),
                smoothFilterC = new SmoothTextureFilter(GlUtils.loadShader("akaf/gartalor/smooth/smooth_c_fs.glsl")),
                finalFilter = new SmoothEdgeFilter(GlUtils.loadShader("akaf/gartalor/smooth/smooth_d_fs.glsl"))
        );

        // Four back buffers: one for the blurred image and one for each of the three smooth
        // outputs.
        pool.ensureBackCapacity(4);

    }

    @Override
    public int draw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        int inputTexture = texture;

        refreshBuffers();

        // passTwo blurs first; passOne then renders into a back buffer so the blurred image
        // survives the following passes.
        passTwo.draw(texture, vertexBuffer, textureBuffer);
        texture = nextTexture();
        pool.configureBackBuffer(width, height);
        GlUtils.setViewport(width, height);

        // draw intermediate texture
        passOne.draw(texture, vertexBuffer, textureBuffer);
        int intermediate = pool.takeTexture();

        pool.configureBackBuffer(width, height);
        GlUtils.setViewport(width, height);

        // Each smooth filter gets the blurred image as its extra texture and draws over the
        // original input, not over the previous result.
        smoothFilterA.bindTexture(intermediate);
        smoothFilterA.draw(inputTexture, vertexBuffer, textureBuffer);
        texture = pool.takeTexture();

        pool.configureBackBuffer(width, height);
        GlUtils.setViewport(width, height);

        smoothFilterB.bindTexture(intermediate);
        smoothFilterB.draw(inputTexture, vertexBuffer, textureBuffer);
        int pass2Tex = pool.takeTexture();

        pool.configureBackBuffer(width, height);
        GlUtils.setViewport(width, height);

        smoothFilterC.bindTexture(intermediate);
        smoothFilterC.draw(inputTexture, vertexBuffer, textureBuffer);
        int pass3Tex = pool.takeTexture();

        // The second and third smooth outputs are bound at the edge filter's next draw, so they
        // must stay valid until then; the first output is its main input.
        finalFilter.runOnDraw(() -> {
            finalFilter.bindEdgeTextures(pass2Tex, pass3Tex);
        });

        refreshBuffers();
        finalFilter.draw(texture, vertexBuffer, textureBuffer);
        texture = nextTexture();

        return texture;
    }

    @Override
    public void onSizeChange(int w, int h) {
        super.onSizeChange(w, h);
        // Example with both ratios 1: at 1080x1920 the scale is min(1920, 1080)/1080 = 1, factor
        // 0.5, radius 2.5; a smaller frame clamps to the same 2.5.
        float factor = 0.5f * Math.max(1.0f, Math.min(h * widthRatio, w * heightRatio) / 1080.0f);
        passOne.setBlurRadius(5 * factor);
        passTwo.setBlurRadius(5 * factor);
    }
}
