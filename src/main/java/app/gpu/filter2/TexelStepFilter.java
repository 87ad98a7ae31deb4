/*
 * Runs pr_acc_fsh over one input texture with the horizontal and vertical texel steps. Locations
 * are fetched once, right after the parent builds the program, and the steps are recomputed from
 * size in each setUniforms call.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Properties : u_TexelWidth, u_TexelHeight
public class TexelStepFilter extends GlFilter {

    public int texelWidthLocation;
    public int texelHeightLocation;

    /**
     * One texture slot for the input image; the texel steps are derived from size.
     */
    public TexelStepFilter(Context context, TextureInfo input) {
        super(1);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.pr_acc_fsh);
        initialize(input, true);
    }

    @Override
    public void setUniforms() {
        // For an 800 by 600 image this sends 0.00125 and about 0.001667. The values stay in step
        // with size because they are never cached.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / size.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / size.height());
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
    }
}
