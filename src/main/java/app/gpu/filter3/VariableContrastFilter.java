/*
 * Colour filter for var_sc_fsh that sends saturation, contrast and brightness, and binds the
 * constructor's bitmap at slot 1 once initialize has run. The field defaults of 1, 1 and 0 are
 * assigned after super(2) returns, so the constructor arguments always replace them.
 */
package app.gpu.filter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import app.effects.ShaderResources;

public class VariableContrastFilter extends GlFilter {
    public  int saturationLocation;
    public float saturation = 1.0f; // 饱和度
    public  int contrastLocation;
    public float contrast = 1.0f; // 对比度
    public  int brightnessLocation;
    public float brightness = 0.0f; // 亮度
    /**
     * The order is fixed: the values are stored, loadProgram fills the three locations, initialize
     * runs, and setBitmap comes last. Uniform names looked up in loadProgram must match
     * var_sc_fsh, or those values are dropped silently.
     */
    public VariableContrastFilter(Context context,TextureInfo input, float saturation, float contrast, float brightness, Bitmap bitmap) {
        super(2);
        this.saturation = saturation;
        this.contrast = contrast;
        this.brightness = brightness;
        loadProgram(context, ShaderResources.vertext_shader,ShaderResources.var_sc_fsh);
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
