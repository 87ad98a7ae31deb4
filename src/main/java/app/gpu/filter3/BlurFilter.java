/*
 * Builds a blur program from a raw resource. On every render it uploads the radius, the mix and
 * the output size.
 */
package app.gpu.filter3;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.cn.R;

import app.effects.ShaderResources;

/**
 * Box blur of input 0 over radius pixels; with two inputs the blur is mixed over input 1 by mix.
 */
public class BlurFilter extends GlFilter {

    public float radius;
    public float mix;

    public BlurFilter(Context context, TextureInfo input, float radius, float mix, int inputs) {
        // Math.max keeps at least one slot, so inputs of 0 or below still give the one slot the
        // shader samples. For example, inputs = 0 gives one slot and inputs = 2 gives two.
        super(Math.max(1, inputs));
        this.radius = radius;
        this.mix = mix;
        loadProgram(context, ShaderResources.vertext_shader, R.raw.preset_blur_fs);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        // Locations are looked up by name on each render rather than cached, so there is nothing
        // to refresh when the fields change.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "u_Radius"), radius);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "u_Mix"), mix);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(programId, "u_Size"), size.width(), size.height());
    }
}
