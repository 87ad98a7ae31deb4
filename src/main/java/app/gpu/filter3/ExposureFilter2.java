/*
 * Scales brightness by a number of stops. The exposure field and the output size are uploaded on
 * each render.
 */
package app.gpu.filter3;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.cn.R;

import app.effects.ShaderResources;

/**
 * Exposure in stops: the colour times 2^exposure.
 */
public class ExposureFilter2 extends GlFilter {

    /**
     * Measured in stops, so 1 doubles the colour, -1 halves it and 0 leaves it unchanged.
     */
    public float exposure;

    public ExposureFilter2(Context context, TextureInfo input, float exposure, int inputs) {
        // At least one input slot, even when inputs is 0 or negative.
        super(Math.max(1, inputs));
        this.exposure = exposure;
        loadProgram(context, ShaderResources.vertext_shader, R.raw.preset_exposure_fs);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "u_Exposure"), exposure);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(programId, "u_Size"), size.width(), size.height());
    }
}
