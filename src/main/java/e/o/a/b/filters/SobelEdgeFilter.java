/*
 * Runs the sobel_edge shader on one source. The constructor stores a strength, loads the program
 * and caches the uniform locations. setUniforms then sends the image size and the strength.
 */
package e.o.a.b.filters;

import android.content.Context;
import android.opengl.GLES20;

import app.effects.ShaderResources;
import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;

public class SobelEdgeFilter extends GlFilter {

    /**
     * Read in setUniforms rather than at build time, so a later change is sent the next time
     * setUniforms runs.
     */
    public float edgeStrength;

    public int sizeLocation;
    public int edgeLocation;

    public SobelEdgeFilter(Context ctx, TextureInfo source, float edgeStrength) {
        super(1);
        this.edgeStrength = edgeStrength;
        int program = ShaderResources.sobel_edge;
        loadProgram(ctx, ShaderResources.vertext_shader, program);
        // Unlike the other filters in this package, passes true as the second initialize argument.
        initialize(source, true);
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform2f(sizeLocation, size.width(), size.height());
        GLES20.glUniform1f(edgeLocation, edgeStrength);
    }

    @Override
    public void loadProgram(Context context, int vs, int fs) {
        super.loadProgram(context, vs, fs);
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        // The shader names the strength uniform d. If either side is renamed, edgeLocation becomes
        // -1 and the strength is no longer sent.
        edgeLocation = GLES20.glGetUniformLocation(programId, "d");
    }
}
