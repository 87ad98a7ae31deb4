/*
 * Runs rgze_fsh on the input texture and gives it the image dimensions as a two-component u_Size.
 * The location is cached when the program loads, and each setUniforms call reads size again.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Size filter : passes the image size to the shader as u_Size
public class SizeAwareFilter extends GlFilter {

    public int sizeLocation;

    public SizeAwareFilter(Context context, TextureInfo input) {
        super(1);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.rgze_fsh);
        initialize(input, true);
    }

    @Override
    public void setUniforms() {
        // The sizes are sent as floats in pixels, for example 1920 and 1080, not as reciprocals as
        // in the texel filters.
        GLES20.glUniform2f(sizeLocation, size.width(), size.height());
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
    }
}
