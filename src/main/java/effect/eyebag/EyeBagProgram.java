/*
 * Wraps the eye-bag fragment shader, looks up its image-size, eye-centre and eye-radius uniforms
 * after compiling, and uploads the image size on each resize; EyeBagFilter supplies the eye
 * values.
 */
package effect.eyebag;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class EyeBagProgram extends BaseFilter {

    /**
     * Each location is -1 until postCompile fills it, so anyone uploading through these fields has
     * to wait until compilation.
     */
    public int imageSizeLoc = -1;
    public int leftEyeLoc = -1;
    public int rightEyeLoc = -1;
    public int leftRadiusLoc = -1;
    public int rightRadiusLoc = -1;

    public EyeBagProgram() {
        super(GlUtils.loadShaderAsset("akaf/gartalor/eyebag/eye_bag_b_fs.glsl"));
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        setFloats(imageSizeLoc, new float[]{width, height});
    }

    @Override
    public void postCompile() {
        super.postCompile();
        imageSizeLoc = getUniformLocation("uImageSize");
        leftEyeLoc = getUniformLocation("lefteye");
        leftRadiusLoc = getUniformLocation("leftradius");
        rightEyeLoc = getUniformLocation("righteye");
        rightRadiusLoc = getUniformLocation("rightradius");
    }

    @Override
    public void preCompile() {
        super.preCompile();

    }
}
