/*
 * Colour filter that sends saturation, contrast and brightness to lut_sc_fsh, and binds the
 * constructor's bitmap at slot 1 with setBitmap. The field defaults of 1, 1 and 0 are set after
 * super(2) returns, so the constructor body always replaces them with its arguments.
 */
package app.gpu.filter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import app.effects.ShaderResources;

public class LutColorFilter extends GlFilter {
    public  int saturationLocation;
    public float saturation = 1.0f; // 饱和度
    public  int contrastLocation;
    public float contrast = 1.0f; // 对比度
    public  int brightnessLocation;
    public float brightness = 0.0f; // 亮度
    /**
     * The constructor runs in a fixed order: it stores the values, loadProgram fills the three
     * locations, initialize runs, and only then is the bitmap bound. Changing the shader resource
     * means the uniform names in loadProgram must still match it.
     */
    public LutColorFilter(Context context, TextureInfo input, float saturation, float contrast, float brightness, Bitmap bitmap) {
        super(2);
        this.saturation = saturation;
        this.contrast = contrast;
        this.brightness = brightness;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.lut_sc_fsh);
        initialize(input, false);
        setBitmap(1,bitmap,true);
    }
    @Override
    public void setUniforms() {
        GLES20.glUniform1f(saturationLocation, saturation);
        GLES20.glUniform1f(contrastLocation, contrast);
        GLES20.glUniform1f(brightnessLocation, brightness);
    }
    @Override
    public void loadProgram(Context context, int vertexShaderRes, int fragmentShaderRes) {
        super.loadProgram(context, vertexShaderRes, fragmentShaderRes);
        saturationLocation = GLES20.glGetUniformLocation(programId, "u_Saturation");
        contrastLocation = GLES20.glGetUniformLocation(programId, "u_Contrast");
        brightnessLocation = GLES20.glGetUniformLocation(programId, "u_Brightness");
    }

}
