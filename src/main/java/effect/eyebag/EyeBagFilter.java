/*
 * Builds an eye-bag effect from a chain of GPU passes over one input texture. The input gets a
 * horizontal then a vertical blur, a shift pass combines that blur with the original, three
 * EyeBagProgram passes follow, and a face mask is drawn from a mask image. BlurMaskMergeFilter
 * then blends the original texture, using the three-pass output and the face mask as its two mask
 * textures. Each pass draws into the pool's back buffer and its texture is taken right after. The
 * landmarks array must be set before onSizeChange, which turns it into eye centres and radii, and
 * onCompiled loads the mask image that onDestroy releases.
 */
package effect.eyebag;

import android.graphics.PointF;

import com.prilaren.utils.EncryptShaderUtil;

import gartalor.blurmask.BlurMaskMergeFilter;
import app.data.BitmapUtils;
import app.filter.FilterGroup2;
import ext.beauty.mesh.FaceMesh.CropInfo;
import app.model.gl.GlUtils;
import app.pool.FrameBufferPool;
import gartalor.beauty.FaceMaskFilter;
import app.beauty.blur.BlurParamFilter;

import java.nio.FloatBuffer;

public class EyeBagFilter extends FilterGroup2 {

    public final CropInfo frameInfo;
    public BlurParamFilter horizontalBlur;
    public BlurParamFilter verticalBlur;
    public ShiftFilter shiftFilter;
    public EyeBagProgram eyeBagProgram;
    public BlurMaskMergeFilter brightenFilter;
    /**
     * GL texture for the mask image loaded from assets, or -1 before onCompiled and after
     * onDestroy; inside draw a local of the same name holds the three-pass result instead.
     */
    public int maskTexture = -1;
    public FaceMaskFilter maskFilter;

    public float leftEyeX;
    public float leftEyeY;
    public float rightEyeX;
    public float rightEyeY;
    public float leftRadius;
    public float rightRadius;

    /**
     * Interleaved x, y pairs that getLandmark maps from -1..1 to 0..1. onSizeChange reads pairs
     * 73, 74, 76 and 77, so the array needs at least 156 floats, or the reads fail on null or a
     * shorter array.
     */
    public float[] landmarks;

    public EyeBagFilter(FrameBufferPool pool, CropInfo frameInfo) {
        super(pool);
        this.frameInfo = frameInfo;

        // Each filter field is assigned once here, and the filter is added to the group.
        addFilters(horizontalBlur = new BlurParamFilter(0),
                verticalBlur = new BlurParamFilter(0),
                maskFilter = new FaceMaskFilter(),
                shiftFilter = new ShiftFilter(),
                eyeBagProgram = new EyeBagProgram(),
                brightenFilter = new BlurMaskMergeFilter());
        pool.ensureBackCapacity(1);
    }

    @Override
    public int draw(int texture, FloatBuffer pvBuffer, FloatBuffer tBuffer) {
        int currentTexture;
        // eyebag
        int bagTexture;
        {
            currentTexture = texture;

            int focusShiftHorizontalTexture;
            {
                refreshBuffers();

                horizontalBlur.draw(currentTexture, pvBuffer, tBuffer);
                focusShiftHorizontalTexture = nextTexture();
            }

            int focusShiftTexture;
            {
                refreshBuffers();
                verticalBlur.draw(focusShiftHorizontalTexture, pvBuffer, tBuffer);
                focusShiftTexture = nextTexture();
            }

            int shiftTwoTextures;
            {
                refreshBuffers();

                // The blurred texture is bound as the shift filter's second texture and the
                // untouched input is the drawn one, so the shift pass sees both.
                shiftFilter.setTexture(focusShiftTexture, false);
                shiftFilter.draw(currentTexture, pvBuffer, tBuffer);
                shiftTwoTextures = nextTexture();
            }

            bagTexture = shiftTwoTextures;
        }


        // eyebag program, applied three times in a row
        int maskTexture;
        {
            int count = 3;
            // Each pass reads the previous output, so with count 3 the chain is shift output, pass
            // 1, pass 2, pass 3, and only the last texture is kept.
            for (int i = 0; i < count; i++) {
                refreshBuffers();
                eyeBagProgram.draw(bagTexture, pvBuffer, tBuffer);
                bagTexture = nextTexture();
            }

            maskTexture = bagTexture;
        }

        refreshBuffers();
        // This is the asset texture from onCompiled, not the local three-pass result; the face
        // mask filter turns it into its own pool texture.
        maskFilter.draw(this.maskTexture, pvBuffer, tBuffer);
        int faceMaskTexture = nextTexture();

        pool.configureBackBuffer(width, height);
        GlUtils.setViewport(width, height);
        {
            // The three-pass result and the face mask are the two masks, and the original input is
            // what gets blended at full size.
            brightenFilter.setMaskTextures(maskTexture, faceMaskTexture);
            brightenFilter.draw(texture, pvBuffer, tBuffer);
        }
        return pool.takeTexture();
    }

    @Override
    public void refreshBuffers() {
        pool.configureBackBuffer(width, height);
        GlUtils.setViewport(width, height);
    }

    @Override
    public void onCompiled() {
        super.onCompiled();

        horizontalBlur.setBlurRadiusX(1f);

        verticalBlur.setBlurRadiusY(0f);

        maskTexture = GlUtils.createTexture(EncryptShaderUtil.instance.getImageFromAsset("akaf/texture/eyebag_mask.png"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlUtils.deleteTextures(maskTexture);
        maskTexture = -1;
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);

        // Offset is 2.5% of the crop size on each axis: a 400 by 600 crop gives 400 × 0.5 × 0.05 =
        // 10 and 600 × 0.5 × 0.05 = 15.
        shiftFilter.setFloats(shiftFilter.offsetLoc, new float[]{frameInfo.cropRect.width() * 0.5f * 0.05f, frameInfo.cropRect.height() * 0.5f * 0.05f});

        PointF leftEye = getLandmark(landmarks, 74);
        PointF rightEye = getLandmark(landmarks, 77);

        // Each eye width is the distance BitmapUtils.distance returns between the centre pair and
        // pair 73 or 76, measured in 0..1 units.
        float leftEyeWidth = BitmapUtils.distance(leftEye, getLandmark(landmarks, 73));
        float rightEyeWidth = BitmapUtils.distance(rightEye, getLandmark(landmarks, 76));

        // x [0, 1] --> [0, width]
        // y [0, 1] --> [height, 0]
        leftEyeX = leftEye.x * this.width;
        // On a 720 by 1280 surface, the unit point (0.4, 0.25) becomes (288, 1280 − 320 = 960).
        leftEyeY = this.height - leftEye.y * this.height;
        // Both radii scale by the height alone: a unit width of 0.1 at height 1280 gives 0.05 ×
        // 1280 = 64 pixels.
        leftRadius = (float) (leftEyeWidth * 0.5) * this.height;

        rightEyeX = rightEye.x * this.width;
        rightEyeY = this.height - rightEye.y * this.height;
        rightRadius = (float) (rightEyeWidth * 0.5) * this.height;

        // These locations stay -1 until EyeBagProgram.postCompile has run, so the values reach the
        // shader only when this method runs after compilation.
        eyeBagProgram.setFloats(eyeBagProgram.leftEyeLoc, new float[]{leftEyeX, leftEyeY});
        eyeBagProgram.setFloats(eyeBagProgram.rightEyeLoc, new float[]{rightEyeX, rightEyeY});
        eyeBagProgram.setFloats(eyeBagProgram.leftRadiusLoc, leftRadius,
                eyeBagProgram.rightRadiusLoc, rightRadius);
    }

    @Override
    public int nextTexture() {
        return pool.takeTexture();
    }

    @Override
    public void setValue(float value) {
        brightenFilter.setValue(value);
    }

    /**
     * For index 74, elements 148 and 149 are read, and a stored -0.2 maps to -0.2 × 0.5 + 0.5 =
     * 0.4.
     */
    public final PointF getLandmark(float[] landmark, int index) {
        int base = index * 2;
        float unitX = landmark[base] * 0.5f + 0.5f;
        float unitY = landmark[base + 1] * 0.5f + 0.5f;

        return new PointF(unitX, unitY);
    }

}
