/*
 * Combines the input texture with a lut Bitmap at index 1 and draws them with var_sc_fsh, driven
 * by saturation, contrast and brightness. The values are stored first, the overridden loadProgram
 * caches their uniform locations, and setUniforms copies the current field values into the
 * program.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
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
     * Passes 2 to GlFilter, which matches the use of index 1 by setBitmap below. The other filters
     * in this package that pass 1 set no bitmap.
     */
    public ContrastVariantFilter(Context context, TextureInfo input, float saturation, float contrast, float brightness, Bitmap lut) {
        super(2);
        this.saturation = saturation;
        this.contrast = contrast;
        this.brightness = brightness;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.var_sc_fsh);
        initialize(input, false);
        setBitmap(1, lut, false);
    }

    @Override
    public void setUniforms() {
        // glUniform writes to the program currently in use, so these calls only reach var_sc_fsh
        // while programId is bound.
        GLES20.glUniform1f(saturationLocation, saturation);
        GLES20.glUniform1f(contrastLocation, contrast);
        GLES20.glUniform1f(brightnessLocation, brightness);
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        saturationLocation = GLES20.glGetUniformLocation(programId, "u_Saturation");
        contrastLocation = GLES20.glGetUniformLocation(programId, "u_Contrast");
        brightnessLocation = GLES20.glGetUniformLocation(programId, "u_Brightness");
    }
}
