/*
 * Runs pr_ace_fsh on one input texture using the texel steps, a threshold and a quantization
 * value. The constructor stores the two floats, the overridden loadProgram resolves all four
 * uniform locations, and setUniforms computes the steps from the current size and sends everything
 * to the program currently in use.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// properties u_TexelWidth, u_TexelHeight, u_Threshold, u_Quantization
public class ThresholdFilter extends GlFilter {

    public float threshold;
    /**
     * Both values are public and re-sent on each setUniforms call, so they can be changed between
     * draws.
     */
    public float quantization;

    // These lets the filter immediately reference the shader input variables.
    public int texelWidthLocation;
    public int texelHeightLocation;
    public int thresholdLocation;
    public int quantizationLocation;

    /**
     * The threshold and quantization values are stored before loadProgram runs, and they are first
     * sent when setUniforms is called.
     */
    public ThresholdFilter(Context context, TextureInfo input, float threshold, float quantization) {
        super(1);
        this.threshold = threshold;
        this.quantization = quantization;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.pr_ace_fsh);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        // With a 1024-pixel width this sends 0.0009765625. Because the steps are recomputed every
        // call, they always match size.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / size.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / size.height());
        GLES20.glUniform1f(thresholdLocation, threshold);
        GLES20.glUniform1f(quantizationLocation, quantization);
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
        // Each lookup depends on programId, so it must follow super.loadProgram. A name the shader
        // lacks returns -1, which makes the later upload a silent no-op.
        thresholdLocation = GLES20.glGetUniformLocation(programId, "u_Threshold");
        quantizationLocation = GLES20.glGetUniformLocation(programId, "u_Quantization");
    }
}
