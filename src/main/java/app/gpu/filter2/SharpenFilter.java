/*
 * Sharpens one input texture with texel_sharpen_fsh. The amount is stored before the program is
 * built, loadProgram caches three uniform locations, and setUniforms derives the texel steps from
 * the current size on every call. The steps therefore follow any change to size.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// properties u_TexelWidth, u_TexelHeight, u_SharpenAmount
public class SharpenFilter extends GlFilter {

    // These lets the filter immediately reference the shader input variables.
    public int texelHeightLocation;
    public int texelWidthLocation;
    public int sharpenAmountLocation;

    public float sharpenAmount;

    public SharpenFilter(Context context, TextureInfo input, float amount) {
        super(1);
        sharpenAmount = amount;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.texel_sharpen_fsh);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        // Sends the size of one pixel in texture coordinates. For a 1080 by 1920 image this is
        // about 0.000926 by 0.000521. A zero dimension gives Infinity under float division rather
        // than an exception.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / size.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / size.height());
        GLES20.glUniform1f(sharpenAmountLocation, sharpenAmount);
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
        sharpenAmountLocation = GLES20.glGetUniformLocation(programId, "u_SharpenAmount");
    }
}
