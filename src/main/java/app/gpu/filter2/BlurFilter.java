package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// properties u_TexelWidth, u_TexelHeight, u_BlurSize
public class BlurFilter extends GlFilter {

    // These lets the filter immediately reference the shader input variables.
    public int texelHeightLocation;
    public int texelWidthLocation;
    public int blurSizeLocation;

    public float blurSize;

    /**
     * The size is stored before the program is loaded, and it is first sent in setUniforms.
     */
    public BlurFilter(Context context, TextureInfo input, float size) {
        super(1);
        blurSize = size;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.pr_adc_fsh);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {

        // The texel steps are recomputed from bounds on every apply, e.g. a width of 1024 gives
        // about 0.000977.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / size.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / size.height());
        // The blur size is passed as it stands; any scaling by the texel size is done in the
        // shader.
        GLES20.glUniform1f(blurSizeLocation, blurSize);

    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        // The width, height and blur-size locations can only be read once the base class has
        // linked the program.
        super.loadProgram(context, vertex, fragment);

        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");

        blurSizeLocation = GLES20.glGetUniformLocation(programId, "u_BlurSize");
    }
}
