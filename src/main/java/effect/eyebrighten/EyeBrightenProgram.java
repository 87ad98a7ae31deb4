/*
 * Wraps the eye brighten shader as a second-texture filter. The inline vertex shader passes
 * position through and copies the xy of both texture-coordinate attributes into varyings, one for
 * the drawn input and one for the second texture. EyeBrightenFilter binds its mask as that second
 * texture, sends eye values through setEyeParams and forwards its setValue here.
 */
package effect.eyebrighten;

import android.opengl.GLES20;

import app.filter.SecondTextureFilter;
import app.model.gl.GlUtils;

public class EyeBrightenProgram extends SecondTextureFilter {

    public int center1Loc = -1;
    public int center2Loc = -1;
    public int radius1Loc = -1;
    public int radius2Loc = -1;

    @Override
    public String registerValueId() {
        return "brighten";
    }

    public EyeBrightenProgram() {
        super(
                "" +
                        "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "attribute vec4 inputTextureCoordinate2;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 textureCoordinate2;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                        "}",
                GlUtils.loadShaderAsset("akaf/gartalor/eyebrighten/eye_brighten_fs.glsl"));
    }

    public void setEyeParams(float leftEyeRadius, float rightEyeRadius,
                            float leftEyeCenterX, float leftEyeCenterY,
                            float rightEyeCenterX, float rightEyeCenterY) {

        // Radius 1 and centre 1 take the left eye, radius 2 and centre 2 the right; these direct
        // glUniform calls land only while this program is in use, which is why the caller defers
        // them.
        GLES20.glUniform1f(radius1Loc, leftEyeRadius);
        GLES20.glUniform1f(radius2Loc, rightEyeRadius);
        GLES20.glUniform2f(center1Loc, leftEyeCenterX, leftEyeCenterY);
        GLES20.glUniform2f(center2Loc, rightEyeCenterX, rightEyeCenterY);
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);

    }

    @Override
    public void postCompile() {
        super.postCompile();
        center1Loc = getUniformLocation("center1");
        center2Loc = getUniformLocation("center2");
        radius1Loc = getUniformLocation("radius1");
        radius2Loc = getUniformLocation("radius2");
    }
}
