/*
 * Sharpening filter that sends the size of one texel and a sharpen amount to texel_sharpen_fsh.
 * The constructor stores the amount, loadProgram looks up the three uniform locations, and
 * initialize runs last.
 */
package app.gpu.filter3;

import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

public class SharpenFilter2 extends GlFilter {

    public int texelWidthLocation;
    public int texelHeightLocation;
    public int sharpenAmountLocation;
    public float sharpenAmount;

    public SharpenFilter2(Context context,TextureInfo texture, float amount) {
        super(1);
        sharpenAmount = amount;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.texel_sharpen_fsh);
        initialize(texture,false);
    }
    @Override
    public void setUniforms() {
        // The texel size is the reciprocal of the pixel count: a width of 1080 gives about
        // 0.000926. Because this is float division, a zero width sends Infinity instead of
        // throwing.
        GLES20.glUniform1f(texelWidthLocation, 1f / size.width());
        GLES20.glUniform1f(texelHeightLocation, 1f / size.height());
        GLES20.glUniform1f(sharpenAmountLocation, sharpenAmount);
    }

    @Override
    public void loadProgram(Context context, int vertexShaderRes, int fragmentShaderRes) {
        super.loadProgram(context, vertexShaderRes, fragmentShaderRes);
        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
        sharpenAmountLocation = GLES20.glGetUniformLocation(programId, "u_SharpenAmount");
    }

}
