/*
 * Shader filter that sends sigma and the width and height of size as uniforms. The constructor
 * stores sigma, then loadProgram looks up both uniform locations, then initialize runs.
 */
package app.gpu.filter3;

import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

public class GaussianBlurFilter2 extends GlFilter {

    public int sigmaLocation;
    public float sigma;
    public int sizeLocation;

    public GaussianBlurFilter2(Context context,TextureInfo input, float sigma) {
        super(2);
        this.sigma = sigma;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.compose_zegma_fsh);
        initialize(input, false);
    }
    @Override
    public void setUniforms() {
        // glUniform writes into the program currently in use, so this must run while programId is
        // bound. A location of -1, returned for a name the shader lacks, makes the call do
        // nothing.
        GLES20.glUniform1f(sigmaLocation, sigma);
        GLES20.glUniform2f(sizeLocation, size.width(), size.height());
    }
    @Override
    public void loadProgram(Context context, int vertexShaderRes, int fragmentShaderRes) {
        super.loadProgram(context, vertexShaderRes, fragmentShaderRes);
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        sigmaLocation = GLES20.glGetUniformLocation(programId, "u_Sigma");
    }
}
