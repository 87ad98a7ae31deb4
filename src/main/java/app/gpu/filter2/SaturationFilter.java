/*
 * Applies s1_fsh to the input texture with one float, u_Saturation. The constructor assigns the
 * value before loadProgram caches the location, and setUniforms re-sends the field each time it
 * runs, so later edits to saturation are picked up.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Fragment property u_Saturation
// Saturation filter
public class SaturationFilter extends GlFilter {

    public int saturationLocation;
    public float saturation = 1.0f;

    public SaturationFilter(Context context, TextureInfo input, float saturation) {
        super(1);
        this.saturation = saturation;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.s1_fsh);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform1f(saturationLocation, saturation);
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        saturationLocation = GLES20.glGetUniformLocation(programId, "u_Saturation");
    }
}
