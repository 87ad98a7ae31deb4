/*
 * Runs gbze_fsh on one input texture and passes the width and height as u_Size. loadProgram
 * records the uniform location, and setUniforms fills it from the current size each time it is
 * called.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Size filter : passes the image size to the shader as u_Size
public class SizeFilter extends GlFilter {

    public int sizeLocation;

    public SizeFilter(Context context, TextureInfo input) {
        super(1);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.gbze_fsh);
        initialize(input, true);
    }

    @Override
    public void setUniforms() {
        // The values are raw pixel counts sent as floats, for example 1280.0 and 720.0.
        GLES20.glUniform2f(sizeLocation, size.width(), size.height());
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
    }
}
