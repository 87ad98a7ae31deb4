/*
 * Runs scb_fsh over one input texture with three float uniforms. The constructor stores the
 * values, then the overridden loadProgram builds the program and caches each uniform location.
 * setUniforms later writes the stored fields to those locations, so a change to a public field
 * takes effect on the next setUniforms call.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// properties u_Saturation, u_Contrast, u_Brightness
// Saturation / contrast filter
public class ContrastBrightnessFilter extends GlFilter {

    /**
     * These initializers never survive construction, because the only constructor assigns all
     * three fields before loadProgram runs.
     */
    public float saturation = 1.0f;
    public float contrast = 1.0f;
    public float brightness = 0.0f;
    public int saturationLocation;
    public int contrastLocation;
    public int brightnessLocation;

    public ContrastBrightnessFilter(Context context, TextureInfo input, float saturation, float contrast, float brightness) {
        super(1);
        this.saturation = saturation;
        this.contrast = contrast;
        this.brightness = brightness;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.scb_fsh);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform1f(saturationLocation, saturation);
        GLES20.glUniform1f(contrastLocation, contrast);
        GLES20.glUniform1f(brightnessLocation, brightness);
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        // A name the linked program does not use yields -1, and GLES20 ignores glUniform calls at
        // location -1, so a misspelt name fails silently.
        saturationLocation = GLES20.glGetUniformLocation(programId, "u_Saturation");
        contrastLocation = GLES20.glGetUniformLocation(programId, "u_Contrast");
        brightnessLocation = GLES20.glGetUniformLocation(programId, "u_Brightness");
    }
}
