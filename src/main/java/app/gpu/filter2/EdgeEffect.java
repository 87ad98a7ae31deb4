/*
 * Runs a 3x3 edge kernel over one input texture. The constructor stores the centre and side
 * weights, then builds the program, which also looks up the three uniform locations, and takes the
 * output size from the texture info. Each render then sends the size and both weights through
 * setUniforms.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Fragment properties : u_Size, u_Center, u_Side (a 3x3 edge kernel: centre and side weights)
public class EdgeEffect extends GlFilter {

    /**
     * Filled by the overridden loadProgram right after the program is built. A name the shader
     * lacks gives -1, and GLES20 ignores uploads to -1.
     */
    public int sizeLocation;
    public int centerLocation;
    public int sideLocation;
    /**
     * Read on every render, so changing a weight shows on the next draw without rebuilding the
     * program.
     */
    public float center;
    public float side;

    /**
     * One slot; -4 against 1 is the full Laplacian, a centre nearer zero gives softer edges.
     */
    public EdgeEffect(Context context, TextureInfo input, float center, float side) {
        super(1);
        this.center = center;
        this.side = side;
        // The weights are stored before this call, and the overridden loadProgram fills the
        // locations, so setUniforms has everything it needs by the time initialize returns.
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.edge_detect_fsh);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform2f(sizeLocation, size.width(), size.height());
        GLES20.glUniform1f(centerLocation, center);
        GLES20.glUniform1f(sideLocation, side);
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        centerLocation = GLES20.glGetUniformLocation(programId, "u_Center");
        sideLocation = GLES20.glGetUniformLocation(programId, "u_Side");
    }
}
