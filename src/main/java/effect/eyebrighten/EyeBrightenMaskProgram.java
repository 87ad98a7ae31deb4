/*
 * Wraps the eye mask fragment shader and feeds it eye centres, eye radii and the output
 * resolution. setEyeMask writes straight to GL, so it must run while this program is current,
 * which EyeBrightenFilter arranges through runOnDraw.
 */
package effect.eyebrighten;

import android.opengl.GLES20;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class EyeBrightenMaskProgram extends BaseFilter {

    public int eyeCenterLoc = -1;
    public int eyeRadiusLoc = -1;
    public int resolutionLoc = -1;

    public EyeBrightenMaskProgram() {
        super(GlUtils.loadShaderAsset("akaf/gartalor/eyebrighten/eye_brighten_mask_fs.glsl"));
    }

    public void setEyeMask(float leftEyeCenterX, float leftEyeCenterY,
                            float rightEyeCenterX, float rightEyeCenterY,
                            float leftEyeRadius, float rightEyeRadius) {

        float[] eyeCenter = new float[]{leftEyeCenterX, leftEyeCenterY, rightEyeCenterX, rightEyeCenterY};
        // The four floats form two vec2 entries of the eyeCenter array, left at index 0 and right
        // at index 1; the radii below keep the same left-then-right order.
        GLES20.glUniform2fv(eyeCenterLoc, 2, eyeCenter, 0);

        float[] eyeRadius = new float[]{leftEyeRadius, rightEyeRadius};
        GLES20.glUniform1fv(eyeRadiusLoc, 2, eyeRadius, 0);
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        setFloats(resolutionLoc, new float[]{width, height});
    }

    @Override
    public void postCompile() {
        super.postCompile();
        eyeCenterLoc = getUniformLocation("eyeCenter");
        eyeRadiusLoc = getUniformLocation("eyeRadius");
        resolutionLoc = getUniformLocation("iResolution");
    }

    @Override
    public void preCompile() {
        super.preCompile();

    }
}
