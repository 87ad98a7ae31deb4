/*
 * Skin smoothing built from eight child passes. draw dilates the input through the face-rectangle
 * quad into a buffer sized by the crop factors, box-blurs it, and runs the spot pass and two
 * surface blurs. A blend guided by a dilated face mask comes next, then two Gaussian passes and a
 * sharpen pass guided by a second mask. Intermediate results pass between the passes as texture
 * ids from the frame buffer pool.
 */
package app.beauty.smooth;

import android.graphics.RectF;

import com.prilaren.utils.EncryptShaderUtil;

import gartalor.beauty.FaceMaskFilter;
import ext.beauty.mesh.FaceMesh.CropInfo;
import app.filter.FilterGroup2;
import app.model.gl.GlUtils;
import gartalor.blurmask.BaseMaskFilter;
import app.pool.FrameBufferPool;

import java.nio.FloatBuffer;

public class SmoothGroupFilter extends FilterGroup2 {
    /**
     * Crop factors from faceInfo. draw multiplies the output size by them, and the sharpen pass
     * receives them as its size uniform.
     */
    public final float scaleX, scaleY;
    public final CropInfo faceInfo;
    public EvenBoxBlurFilter evenBoxBlur;
    public SpotFilter spotFilter;
    public SurfaceBlurFilter surfaceBlur;
    public EvenBlendFilter blendFilter;
    public BaseMaskFilter dilationFilter;
    public EvenGaussianBlurFilter evenGaussianBlur;
    public EvenSharpenFilter sharpenFilter;
    public int faceMask3Texture = -1;
    public int faceMask4Texture = -1;
    public FaceMaskFilter maskFilter;
    public float[] vertexCoords;
    public FloatBuffer vertexBuffer;
    /**
     * Input of the square 640 by 640 box blur in draw, read as a raw texture id.
     */
    public int sourceTexture;

    public SmoothGroupFilter(FrameBufferPool pool, CropInfo faceInfo) {
        super(pool);
        this.scaleX = faceInfo.factorX;
        this.scaleY = faceInfo.factorY;
        this.faceInfo = faceInfo;
        // The quad first covers the whole 0 to 1 range, with y running from 1 down to 0.
        // onSizeChange replaces it with the face rectangle.
        updateVertexCoords(0f, 1f, 1f, 0f);
        addFilters(evenBoxBlur = new EvenBoxBlurFilter(),
                spotFilter = new SpotFilter(),
                surfaceBlur = new SurfaceBlurFilter(),
                blendFilter = new EvenBlendFilter(),
                dilationFilter = new BaseMaskFilter(),
                evenGaussianBlur = new EvenGaussianBlurFilter(),
                sharpenFilter = new EvenSharpenFilter(),
                maskFilter = new FaceMaskFilter()
        );
        // Reserves a back capacity of 4 in the shared pool once the children are added.
        pool.ensureBackCapacity(4);
    }

    @Override
    public void onCompiled() {
        super.onCompiled();

        // Both mask textures are created here and deleted in onDestroy, which resets the ids to
        // -1.
        faceMask3Texture = GlUtils.createTexture(
                EncryptShaderUtil.instance.getImageFromAsset("akaf/texture/face_mask_3.png"));
        faceMask4Texture = GlUtils.createTexture(
                EncryptShaderUtil.instance.getImageFromAsset("akaf/texture/face_mask_4.png"
                ));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlUtils.deleteTextures(faceMask3Texture, faceMask4Texture);
        faceMask3Texture = faceMask4Texture = -1;
    }

    @Override
    public int draw(int texture, FloatBuffer posBuffer, FloatBuffer texCoordBuffer) {
        // Fixed working sizes: 640 for the box blurs, 320 wide for the surface blurs, and 360
        // square for the Gaussian passes.
        int size10 = 320;
        int size2 = 640;
        int size5 = 360;

        // The output size is the view size times the crop factors, truncated. For example, 1080 ×
        // 1920 with factors 0.5 gives 540 × 960. oWidth must be above 0, because the box blur
        // height below divides by it as an integer.
        int oWidth = (int) (this.width * scaleX);
        int oHeight = (int) (this.height * scaleY);

        pool.configureBackBuffer(oWidth, oHeight);
        GlUtils.setViewport(oWidth, oHeight);
        // This dilation draw uses vertexBuffer, the face quad, instead of posBuffer.
        dilationFilter.draw(texture, vertexBuffer, texCoordBuffer);

        int dilatedTexture = pool.takeTexture();

        // The height keeps the aspect ratio: 640 × 960 / 540 gives 1137 with integer division.
        int blur1Texture = boxBlurPass(
                dilatedTexture,
                posBuffer, texCoordBuffer,
                size2, (size2 * oHeight) / oWidth, 1f);

        int blur2Texture = boxBlurPass(
                sourceTexture,
                posBuffer, texCoordBuffer,
                size2, size2, 1f);

        pool.configureBackBuffer(oWidth, oHeight);
        GlUtils.setViewport(oWidth, oHeight);

        // The two blurred textures are the extra inputs, and the dilated texture is the main one.
        spotFilter.runOnDraw(() -> spotFilter.setTextures(blur1Texture, blur2Texture));
        spotFilter.draw(dilatedTexture, posBuffer, texCoordBuffer);

        int spotTexture = pool.takeTexture();

        int blendTexture;
        {
            // Height of the 320-wide surface blur target, rounded up: 320 / 540 × 960 ≈ 568.9, so
            // 569.
            int out1Height = (int) Math.ceil(1f * size10 / oWidth * oHeight);

            surfaceBlur.blurOffsetX = 0.0013888889f;
            surfaceBlur.blurOffsetY = 0.00078125f;
            surfaceBlur.setFloats(
                    surfaceBlur.widthOffsetLocation, surfaceBlur.blurOffsetX,
                    surfaceBlur.heightOffsetLocation, surfaceBlur.blurOffsetY);
            pool.configureBackBuffer(size10, out1Height);
            GlUtils.setViewport(size10, out1Height);
            // The first surface blur, at value 100, reads the spot result. The second, at 70,
            // reads the first one's output, and both outputs feed the blend.
            surfaceBlur.setValue(100f);
            surfaceBlur.draw(spotTexture, posBuffer, texCoordBuffer);

            int skinTexture1 = pool.takeTexture();

            pool.configureBackBuffer(size10, out1Height);
            GlUtils.setViewport(size10, out1Height);
            surfaceBlur.setValue(70f);
            surfaceBlur.draw(skinTexture1, posBuffer, texCoordBuffer);

            int skinTexture2 = pool.takeTexture();

            // The 16 floats of texCoordBuffer are saved so the mask can be drawn with
            // GlUtils.TEXTURE_COORDS and the caller's coordinates put back afterwards. The buffer
            // must hold at least 16 floats from position 0.
            float[] savedTexCoords = new float[16];
            texCoordBuffer.position(0);
            texCoordBuffer.get(savedTexCoords);

            texCoordBuffer.position(0);
            texCoordBuffer.put(GlUtils.TEXTURE_COORDS);
            refreshBuffers();
            // face_mask_3 becomes the blend guide after a dilation pass through the face quad at
            // the output size.
            maskFilter.draw(faceMask3Texture, posBuffer, texCoordBuffer);

            int maskTexture = nextTexture();

            texCoordBuffer.position(0);
            texCoordBuffer.put(savedTexCoords);

            configurePoolBuffer(oWidth, oHeight);
            dilationFilter.draw(maskTexture, vertexBuffer, texCoordBuffer);

            int dilatedTexture2 = nextTexture();

            pool.configureBackBuffer(oWidth, oHeight);
            GlUtils.setViewport(oWidth, oHeight);
            blendFilter.runOnDraw(() -> blendFilter.setBlendTextures(skinTexture1, skinTexture2, dilatedTexture2));
            blendFilter.draw(spotTexture, posBuffer, texCoordBuffer);

            blendTexture = pool.takeTexture();
        }

        // 锐化
        int blur1Texture2 = gaussianBlurPass(blendTexture,
                posBuffer, texCoordBuffer,
                size5, size5, 0.44f);

        // The second Gaussian stage blurs the first stage's output with radius 1.68, after the
        // first used 0.44; both run at 360 × 360. The two results become the sharpen pass's extra
        // inputs.
        int blur2Texture2 = gaussianBlurPass(blur1Texture2,
                posBuffer, texCoordBuffer,
                size5, size5, 1.68f);

        // Texture coordinates are saved, swapped and restored again, this time for face_mask_4.
        float[] savedTexCoords2 = new float[16];
        texCoordBuffer.position(0);
        texCoordBuffer.get(savedTexCoords2);

        texCoordBuffer.position(0);
        texCoordBuffer.put(GlUtils.TEXTURE_COORDS);

        refreshBuffers();
        maskFilter.draw(faceMask4Texture, posBuffer, texCoordBuffer);

        int maskTexture2 = nextTexture();

        texCoordBuffer.position(0);
        texCoordBuffer.put(savedTexCoords2);

        configurePoolBuffer(oWidth, oHeight);
        dilationFilter.draw(maskTexture2, vertexBuffer, texCoordBuffer);

        int dilatedTexture3 = nextTexture();

        refreshBuffers();
        // The sharpen filter's own arrays are overwritten in place. For example, a face rectangle
        // from 0.2 to 0.6 gives a center x of 0.4, and the crop factors become the size.
        float[] center = sharpenFilter.defaultCenter;
        center[0] = faceInfo.normalRect.centerX();
        center[1] = faceInfo.normalRect.centerY();
        sharpenFilter.setFloats(sharpenFilter.centerLocation, center);
        float[] size = sharpenFilter.defaultSize;
        size[0] = scaleX;
        size[1] = scaleY;
        sharpenFilter.setFloats(sharpenFilter.sizeLocation, size);
        sharpenFilter.runOnDraw(() -> sharpenFilter.setTextures(blur1Texture2, blur2Texture2, dilatedTexture3));
        sharpenFilter.draw(blendTexture, posBuffer, texCoordBuffer);

        return nextTexture();
    }

    @Override
    public void setValue(float progress) {
        super.setValue(progress);
    }

    @Override
    public void onSizeChange(int width, int height) {
        // Moves the quad to the face rectangle, passing bottom as minY and top as maxY, the same
        // roles the constructor gave to 1 and 0.
        super.onSizeChange(width, height);
        RectF rectF = faceInfo.normalRect;
        updateVertexCoords(rectF.left, rectF.bottom, rectF.right, rectF.top);
    }

    /**
     * Separable box blur. A vertical pass with offset radius / h draws into the target set up by
     * refreshBuffers, then a horizontal pass with radius / w draws into a w × h back buffer. With
     * h 1137 and radius 1, the vertical offset is about 0.00088; with w 640, the horizontal offset
     * is 0.0015625.
     */
    public final int boxBlurPass(int texture, FloatBuffer posBuffer, FloatBuffer texCoordBuffer, int w, int h, float radius) {
        refreshBuffers();
        evenBoxBlur.blurOffsetY = radius / h;
        evenBoxBlur.blurOffsetX = 0;
        evenBoxBlur.setFloats(evenBoxBlur.widthOffsetLocation, evenBoxBlur.blurOffsetX,
                evenBoxBlur.heightOffsetLocation, evenBoxBlur.blurOffsetY);
        evenBoxBlur.draw(texture, posBuffer, texCoordBuffer);
        int blurredTexture = nextTexture();
        pool.configureBackBuffer(w, h);
        GlUtils.setViewport(w, h);
        evenBoxBlur.blurOffsetX = radius / w;
        evenBoxBlur.blurOffsetY = 0;
        evenBoxBlur.setFloats(evenBoxBlur.widthOffsetLocation, evenBoxBlur.blurOffsetX,
                evenBoxBlur.heightOffsetLocation, evenBoxBlur.blurOffsetY);
        evenBoxBlur.draw(blurredTexture, posBuffer, texCoordBuffer);
        return pool.takeTexture();
    }

    /**
     * Same two-pass scheme with the Gaussian filter, except that the first pass also goes into a w
     * × h buffer through configurePoolBuffer. For 360 × 360 and radius 1.68, both offsets are
     * about 0.00467.
     */
    public final int gaussianBlurPass(int texture, FloatBuffer posBuffer, FloatBuffer texCoordBuffer, int w, int h, float radius) {
        configurePoolBuffer(w, h);
        evenGaussianBlur.blurOffsetY = radius / h;
        evenGaussianBlur.blurOffsetX = 0;
        evenGaussianBlur.setFloats(evenGaussianBlur.widthOffsetLocation, evenGaussianBlur.blurOffsetX,
                evenGaussianBlur.heightOffsetLocation, evenGaussianBlur.blurOffsetY);
        evenGaussianBlur.draw(texture, posBuffer, texCoordBuffer);
        int blurredTexture = nextTexture();
        pool.configureBackBuffer(w, h);
        GlUtils.setViewport(w, h);
        evenGaussianBlur.blurOffsetX = radius / w;
        evenGaussianBlur.blurOffsetY = 0;
        evenGaussianBlur.setFloats(evenGaussianBlur.widthOffsetLocation, evenGaussianBlur.blurOffsetX,
                evenGaussianBlur.heightOffsetLocation, evenGaussianBlur.blurOffsetY);
        evenGaussianBlur.draw(blurredTexture, posBuffer, texCoordBuffer);
        return pool.takeTexture();
    }

    /**
     * The vertex order is (minX, minY), (minX, maxY), (maxX, maxY), (maxX, minY). The first call
     * allocates the array and the buffer. Later calls rewrite the same eight floats in place and
     * rewind before put, so vertexBuffer is never reassigned.
     */
    public final void updateVertexCoords(float minX, float minY, float maxX, float maxY) {
        if (vertexBuffer == null) {
            vertexCoords = new float[]{
                    minX, minY,
                    minX, maxY,
                    maxX, maxY,
                    maxX, minY};
            vertexBuffer = GlUtils.createFloatBuffer(vertexCoords);
            return;
        }
        vertexCoords[0] = vertexCoords[2] = minX;
        vertexCoords[1] = vertexCoords[7] = minY;
        vertexCoords[6] = vertexCoords[4] = maxX;
        vertexCoords[5] = vertexCoords[3] = maxY;
        vertexBuffer.position(0);
        vertexBuffer.put(vertexCoords);
    }

}
