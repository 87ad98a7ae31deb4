/*
 * Draws a two-input effect with the colordots fragment shader, and gives that shader the filter's
 * output size in pixels as u_Size.
 */
package app.sketch.engine.filter;

import android.content.Context;
import android.opengl.GLES20;

import app.effects.ShaderResources;
import app.gpu.filter3.GlFilter;
import app.gpu.filter3.TextureInfo;

// Fragment property : u_Size ; the stylized picture in slot 0, the plain coloured one in slot 1
public class ScatterFilter extends GlFilter {

    public int sizeLocation;

    /**
     * Two slots: dots of the plain colours in slot 1 are scattered over the picture in slot 0.
     */
    public ScatterFilter(Context context, TextureInfo input) {
        // Two input slots are reserved before the program is loaded and initialize binds the given
        // input.
        super(2);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.colordots_fsh);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform2f(sizeLocation, size.width(), size.height());
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        // Looked up right after the parent links the program, so setUniforms always has the
        // location to write to; GL gives -1 when the shader has no u_Size.
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
    }
}
