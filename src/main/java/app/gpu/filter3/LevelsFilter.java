/*
 * Gamma correction over one input. The gamma field and the output size are sent to the shader on
 * every render.
 */
package app.gpu.filter3;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.cn.R;

import app.effects.ShaderResources;

/**
 * Levels: the colour raised to 1/gamma.
 */
public class LevelsFilter extends GlFilter {

    /**
     * The exponent is 1/gamma, so 1 leaves colours unchanged and 2 lifts mid tones (0.25 becomes
     * 0.5). 0.5 darkens them (0.5 becomes 0.25).
     */
    public float gamma;

    public LevelsFilter(Context context, TextureInfo input, float gamma, int inputs) {
        super(Math.max(1, inputs));
        this.gamma = gamma;
        loadProgram(context, ShaderResources.vertext_shader, R.raw.preset_levels_fs);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "u_Gamma"), gamma);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(programId, "u_Size"), size.width(), size.height());
    }
}
