/*
 * One-input colour filter for scb_fsh that sends saturation, contrast and brightness as floats
 * each time setUniforms runs. The field defaults of 1, 1 and 0 are assigned after super(1)
 * returns, so the constructor body always overwrites them with its arguments.
 */
package app.gpu.filter3;

import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

public class SaturationContrastBrightnessFilter extends GlFilter {
    public  int saturationLocation;
    public float saturation = 1.0f; // 饱和度
    public  int contrastLocation;
    public float contrast = 1.0f; // 对比度
    public  int brightnessLocation;
    public float brightness = 0.0f; // 亮度
    public SaturationContrastBrightnessFilter(Context context,TextureInfo input, float saturation, float contrast, float brightness) {
        super(1);
        this.saturation = saturation;
        this.contrast = contrast;
        this.brightness = brightness;
        // The values are stored before loadProgram and initialize run. loadProgram fills the three
        // locations, so the names it uses must match the uniforms declared in scb_fsh.
        loadProgram(context, ShaderResources.vertext_shader,ShaderResources.scb_fsh);
        initialize(input, false);
    }
    @Override
    public void setUniforms() {
        // Each call writes into the program currently in use; a location of -1, for a name the
        // shader lacks, is ignored without error.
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
