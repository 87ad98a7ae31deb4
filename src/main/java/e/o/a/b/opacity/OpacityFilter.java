/*
 * Runs the blend_color shader on one source. Each setUniforms call reads the public opacity and
 * tint fields, so a change to them shows up on the next call. The uniform locations come from the
 * overridden loadProgram, which the constructor calls.
 */
package e.o.a.b.opacity;

import android.content.Context;
import android.opengl.GLES20;

import app.effects.ShaderResources;
import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;

public class OpacityFilter extends GlFilter {

    /**
     * The default of 1.0 is sent as it is; the field keeps no range check.
     */
    public float opacity = 1.0f;
    // RGB components in the 0..255 range
    public float[] tint = new float[]{0, 0, 0};
    public int opacityLocation;
    public int colorLocation;

    public OpacityFilter(Context context, TextureInfo source) {
        super(1);
        int program = ShaderResources.blend_color;
        loadProgram(context, ShaderResources.vertext_shader, program);
        initialize(source, false);
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform1f(opacityLocation, opacity);
        // Dividing by 255 gives the shader channels from 0 to 1: a tint of {255, 128, 0} becomes
        // (1.0, about 0.502, 0.0). This is float division because tint holds floats.
        GLES20.glUniform3f(colorLocation, tint[0] / 255, tint[1] / 255, tint[2] / 255);
    }

    @Override
    public void loadProgram(Context context, int vs, int fs) {
        super.loadProgram(context, vs, fs);
        // Uniform locations are read right after linking, so setUniforms only works once
        // loadProgram has run.
        opacityLocation = GLES20.glGetUniformLocation(programId, "opacity");
        colorLocation = GLES20.glGetUniformLocation(programId, "color");
    }
}
