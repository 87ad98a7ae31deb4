package app.gpu.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Fragment properties : u_Saturation, u_Contrast, u_Brightness
// Saturation / contrast bitmap filter : bitmap in texture slot 1
public class ContrastVariantFilter extends GlFilter {

    public float saturation = 1.0f;
    public float contrast = 1.0f;
    public float brightness = 0.0f;
    public int saturationLocation;
    public int contrastLocation;
    public int brightnessLocation;

    /**
     * Two slots: slot 1 takes the lut bitmap, and the three values are uniforms.
     */
    public ContrastVariantFilter(Context context, FilterSource input, float saturation, float contrast, float brightness, Bitmap lut) {
        super(2);
        this.saturation = saturation;
        this.contrast = contrast;
        this.brightness = brightness;
        // The fields are assigned first, and the texture is bound only after the program exists.
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.var_sc_fsh);
        setInput(input, false);
        setTexture(1, lut);
    }

    @Override
    public void applyUniforms() {
        // All three values are sent on every apply, so later changes to the fields take effect.
        GLES20.glUniform1f(saturationLocation, saturation);
        GLES20.glUniform1f(contrastLocation, contrast);
        GLES20.glUniform1f(brightnessLocation, brightness);
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        // The three lookups read the program handle set by this base call.
        super.loadProgram(context, vertex, fragment);

        saturationLocation = GLES20.glGetUniformLocation(program, "u_Saturation");
        contrastLocation = GLES20.glGetUniformLocation(program, "u_Contrast");
        brightnessLocation = GLES20.glGetUniformLocation(program, "u_Brightness");
    }
}
