/*
 * Sends one float, saturation, to s1_fsh. The constructor stores the value, loadProgram finds the
 * u_Saturation location, and initialize runs last.
 */
package app.gpu.filter3;

import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

public class SaturationFilter extends GlFilter {
    public int saturationLocation;
    public float saturation = 1.0f; // 饱和度

    public SaturationFilter(Context context, TextureInfo input, float saturation) {
        super(1);
        this.saturation = saturation;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.s1_fsh);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        // Must run while this program is in use, since glUniform targets the current program; a
        // missing uniform gives location -1 and no effect.
        GLES20.glUniform1f(saturationLocation, saturation);
    }

    @Override
    public void loadProgram(Context context, int vertexShaderRes, int fragmentShaderRes) {
        super.loadProgram(context, vertexShaderRes, fragmentShaderRes);
        saturationLocation = GLES20.glGetUniformLocation(programId, "u_Saturation");
    }
}
