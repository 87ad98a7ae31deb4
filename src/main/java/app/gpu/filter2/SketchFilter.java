/*
 * Applies sketch_fsh to the input texture with four uniforms: the image size, an integer angle, a
 * float sensitivity and a float colour. loadProgram caches the four locations, and setUniforms
 * sends the current fields, with the size read fresh from GlFilter on each call.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Fragment properties for sketch filter : u_Size, angle, sensitivity, color
public class SketchFilter extends GlFilter {

    public int sizeLocation;
    public int angleLocation;
    public int sensitivityLocation;
    public int colourLocation;
    public int angle;
    public float sensitivity;
    /**
     * The colour is a single float uploaded to the shader uniform named color, not a three-part
     * colour.
     */
    public float colour;

    /**
     * Unlike the other filters, the fields are assigned after loadProgram; this works because
     * nothing reads them until setUniforms.
     */
    public SketchFilter(Context context, TextureInfo input, int angle, float sensitivity, float colour) {
        super(1);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.sketch_fsh);
        initialize(input, false);
        this.angle = angle;
        this.sensitivity = sensitivity;
        this.colour = colour;
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform2f(sizeLocation, size.width(), size.height());
        // angle is uploaded with glUniform1i, so the shader must declare it as an int. A mismatch
        // raises a GL error instead of a Java exception.
        GLES20.glUniform1i(angleLocation, angle);
        GLES20.glUniform1f(sensitivityLocation, sensitivity);
        GLES20.glUniform1f(colourLocation, colour);
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        // These three names have no u_ prefix, unlike u_Size, and must match the shader exactly or
        // the location is -1.
        angleLocation = GLES20.glGetUniformLocation(programId, "angle");
        sensitivityLocation = GLES20.glGetUniformLocation(programId, "sensitivity");
        colourLocation = GLES20.glGetUniformLocation(programId, "color");
    }
}
