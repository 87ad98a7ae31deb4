/*
 * Draws the input texture with lut_sc_fsh, using a lookup Bitmap at index 1 and three float
 * uniforms. The fields are set first, loadProgram then builds the program and records where each
 * uniform lives, and setUniforms pushes the current values. The public fields can therefore be
 * changed between draws.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Fragment properties : u_Saturation, u_Contrast, u_Brightness
// Bitmap LUT filter : lookup bitmap in texture slot 1
public class LutSaturationFilter extends GlFilter {

    public float saturation = 1.0f;
    public float contrast = 1.0f;
    public float brightness = 0.0f;
    public int saturationLocation;
    public int contrastLocation;
    public int brightnessLocation;

    public LutSaturationFilter(Context context, TextureInfo input, float saturation, float contrast, float brightness, Bitmap bitmap) {
        // Passes 2 to GlFilter because index 1 is filled by setBitmap at the end of the
        // constructor.
        super(2);
        this.saturation = saturation;
        this.contrast = contrast;
        this.brightness = brightness;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.lut_sc_fsh);
        initialize(input, false);
        setBitmap(1, bitmap, false);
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

        // Each lookup must run after super.loadProgram, because programId is only read here once
        // the parent has built the program.
        saturationLocation = GLES20.glGetUniformLocation(programId, "u_Saturation");
        contrastLocation = GLES20.glGetUniformLocation(programId, "u_Contrast");
        brightnessLocation = GLES20.glGetUniformLocation(programId, "u_Brightness");
    }
}
