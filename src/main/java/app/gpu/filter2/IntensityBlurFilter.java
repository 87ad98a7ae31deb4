/*
 * Applies pr_add_fsh to one input texture using a float intensity and an integer blur size. The
 * constructor stores both values, loadProgram caches their uniform locations, and setUniforms
 * sends the current field values.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Intensity blur filter properties : u_Intensity, u_BlurSize
public class IntensityBlurFilter extends GlFilter {

    public int intensityLocation;
    public int blurSizeLocation;
    /**
     * The initial values of 8.0f and 1 are always replaced by the constructor arguments.
     */
    public float intensity = 8.0f;
    public int blurSize = 1;

    public IntensityBlurFilter(Context context, TextureInfo input, float intensity, int blurSize) {
        super(1);
        this.intensity = intensity;
        this.blurSize = blurSize;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.pr_add_fsh);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform1f(intensityLocation, intensity);
        // blurSize is sent with glUniform1i, so the shader must declare u_BlurSize as an int. A
        // type mismatch raises a GL error, not a Java exception.
        GLES20.glUniform1i( blurSizeLocation, blurSize);
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        intensityLocation = GLES20.glGetUniformLocation(programId, "u_Intensity");
        blurSizeLocation = GLES20.glGetUniformLocation(programId, "u_BlurSize");
    }
}
