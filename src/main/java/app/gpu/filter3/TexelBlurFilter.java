/*
 * Filter for texel_fsh that sends only the size of one texel, worked out from size. loadProgram
 * finds both uniform locations before initialize runs.
 */
package app.gpu.filter3;

import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

public class TexelBlurFilter extends GlFilter {

    public int texelWidthLocation;
    public int texelHeightLocation;

    public TexelBlurFilter(Context context,TextureInfo texture) {
        super(1);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.texel_fsh);
        initialize(texture,true);
    }

    @Override
    public void setUniforms() {
        // A height of 1920 sends about 0.000521 for the texel height; a zero dimension gives
        // Infinity, since float division does not throw.
        GLES20.glUniform1f(texelWidthLocation, 1f / size.width());
        GLES20.glUniform1f(texelHeightLocation, 1f / size.height());
    }

    @Override
    public void loadProgram(Context context, int vertexShaderRes, int fragmentShaderRes) {
        super.loadProgram(context, vertexShaderRes, fragmentShaderRes);
        texelWidthLocation = GLES20.glGetUniformLocation(programId, "u_TexelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(programId, "u_TexelHeight");
    }

}
