/*
 * Adds film grain to one input. On each render it uploads the grain size, the amount and the
 * output size, looking the locations up by name every time.
 */
package app.gpu.filter3;

import android.content.Context;
import android.opengl.GLES20;

import app.effects.ShaderResources;

/**
 * Film grain of the size in pixels, added by amount.
 */
public class GrainFilter extends GlFilter {

    public float grainSize;
    public float amount;

    public GrainFilter(Context context, TextureInfo input, float grainSize, float amount, int inputs) {
        // At least one slot, even when inputs is zero or below.
        super(Math.max(1, inputs));
        this.grainSize = grainSize;
        this.amount = amount;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.grain_fs);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        // Both values are read at render time, so changing the fields takes effect on the next
        // draw.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "u_GrainSize"), grainSize);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "u_Amount"), amount);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(programId, "u_Size"), size.width(), size.height());
    }
}
