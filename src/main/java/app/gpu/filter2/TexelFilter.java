/*
 * Feeds texel_fsh the size of one pixel in texture coordinates for the input texture. loadProgram
 * caches both locations, and setUniforms computes the reciprocals from size on every call.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Texel size filter : u_TexelWidth, u_TexelHeight (1 / size in px)
public class TexelFilter extends GlFilter {

    public int texelHeightLocation;
    public int texelWidthLocation;

    public TexelFilter(Context context, TextureInfo input) {
        super(1);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.texel_fsh);
        initialize(input, true);
    }

    @Override
    public void setUniforms() {
        // For a 640 by 480 image this sends 0.0015625 and about 0.00208. A zero dimension produces
        // Infinity, not an exception.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / size.width());
        GLES20.glUniform1f(texelHeightLocation, 1.0f / size.height());
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
    }
}
