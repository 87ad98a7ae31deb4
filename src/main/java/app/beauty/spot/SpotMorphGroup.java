/*
 * Builds one texture from the input on the first draw and hands it to a smoothing group on every
 * draw. The first draw blurs the input with a temporary face Gaussian group. It then reads the
 * blurred image, the input and a skin mask back as bitmaps, merges them with FaceMorph.spot2 and
 * uploads the result. onDestroy deletes that texture and resets its id, so the next draw builds it
 * again.
 */
package app.beauty.spot;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prilaren.opencv.FaceMorph;
import com.prilaren.utils.EncryptShaderUtil;

import app.beauty.FaceGaussianBlurFilter;
import gartalor.beauty.FaceMaskFilter;
import gartalor.beauty.SmoothGroupFilter;
import ext.beauty.mesh.FaceMesh.CropInfo;
import app.filter.FilterGroup2;
import app.model.gl.GlUtils;
import gartalor.blurmask.BaseMaskFilter;
import app.pool.FrameBufferPool;
import app.util.FileUtils;

import java.nio.FloatBuffer;

public class SpotMorphGroup extends FilterGroup2 {
    public CropInfo faceInfo;
    public SmoothGroupFilter blurFilter;
    public BaseMaskFilter dilationFilter;
    public FaceMaskFilter spotFilter;
    public int resultTexture = -1;
    public int maskTexture = -1;

    public SpotMorphGroup(FrameBufferPool pool, CropInfo faceInfo) {
        super(pool);
        this.faceInfo = faceInfo;
        addFilters(
                blurFilter = new SmoothGroupFilter(pool, faceInfo),
                dilationFilter = new BaseMaskFilter(),
                spotFilter = new FaceMaskFilter()
        );
        pool.ensureBackCapacity(computeMaxNestedCount());
    }

    @Override
    public void onCompiled() {
        super.onCompiled();
        // The spot mask covers the skin, as in the retouch chain's smoothing.
        maskTexture = GlUtils.createTexture(EncryptShaderUtil.instance.getImageFromAsset("akaf/texture/face_mask_5.png"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlUtils.deleteTextures(resultTexture, maskTexture);
        resultTexture = maskTexture = -1;
    }

    @Override
    public void postCompile() {
        super.postCompile();
    }

    @Override
    public int draw(int texture, FloatBuffer posBuffer, FloatBuffer texCoordBuffer) {
        // The cache depends only on the id being -1, so later inputs reuse the first result until
        // onDestroy.
        if (resultTexture == -1) {
            // 高斯模糊
            FaceGaussianBlurFilter gaussianBlurFilter = (FaceGaussianBlurFilter) new FaceGaussianBlurFilter(pool, faceInfo).init();
            gaussianBlurFilter.onSizeChange(width, height);
            int guassianBluredTexture = gaussianBlurFilter.draw(texture, posBuffer, texCoordBuffer);
            gaussianBlurFilter.destroy();
            refreshBuffers();

            dilationFilter.draw(guassianBluredTexture, posBuffer, texCoordBuffer);
            Bitmap texturedBluredBitmap = GlUtils.readBitmap(width, height);
            // Resets the viewport to the full size before the unblurred input is read back the
            // same way.
            GlUtils.setViewport(width, height);

            dilationFilter.draw(texture, posBuffer, texCoordBuffer);
            Bitmap faceBitmap = GlUtils.readBitmap(width, height);

            int w = width, h = height;
            // mask
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glViewport(0, 0, w, h);

            spotFilter.draw(maskTexture, posBuffer, texCoordBuffer);
            Bitmap spotBitmap = GlUtils.readBitmap(width, height);

            // The returned texture is discarded; only the three bitmaps feed spot2.
            nextTexture();

            Bitmap result = FaceMorph.spot2(faceBitmap, texturedBluredBitmap, spotBitmap);

            resultTexture = GlUtils.createTexture(result);
            // All four bitmaps are recycled once result has been uploaded.
            FileUtils.recycleBitmap(texturedBluredBitmap);
            FileUtils.recycleBitmap(faceBitmap);
            FileUtils.recycleBitmap(spotBitmap);
            FileUtils.recycleBitmap(result);
        }


        blurFilter.extraTextureLocation = resultTexture;
        return blurFilter.draw(texture, posBuffer, texCoordBuffer);
    }

    @Override
    public void setValue(float intensity) {
        // Passes the intensity to this group and also to the smoothing group.
        super.setValue(intensity);
        blurFilter.setValue(intensity);
    }

}
