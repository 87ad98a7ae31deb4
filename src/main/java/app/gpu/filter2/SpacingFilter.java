/*
 * Runs zediuspacing_fsh on one input texture with a radius, a spacing and the image size. The two
 * floats are stored before the program is built, loadProgram looks up all three locations, and
 * setUniforms sends the stored values together with the current size.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Fragment properties : u_Size (image size), u_Radius, u_Spacing
public class SpacingFilter extends GlFilter {

    public int sizeLocation;
    public int radiusLocation;
    public int spacingLocation;
    public float radius;
    public float spacing;

    public SpacingFilter(Context context, TextureInfo input, float radius, float spacing) {
        super(1);
        this.radius = radius;
        this.spacing = spacing;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.zediuspacing_fsh);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        // The uniforms are independent, so their upload order does not matter. The radius and
        // spacing are sent unchanged, for example 4.0 and 10.0.
        GLES20.glUniform1f(radiusLocation, radius);
        GLES20.glUniform1f(spacingLocation, spacing);
        GLES20.glUniform2f(sizeLocation, size.width(), size.height());
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        radiusLocation = GLES20.glGetUniformLocation(programId, "u_Radius");
        spacingLocation = GLES20.glGetUniformLocation(programId, "u_Spacing");
    }
}
