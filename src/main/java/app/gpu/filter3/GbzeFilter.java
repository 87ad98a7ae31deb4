/*
 * Shader filter whose only uniform is u_Size, set from the width and height of size. The
 * overridden loadProgram looks up that location right after the base class loads the program, and
 * the constructor then calls initialize.
 */
package app.gpu.filter3;

import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

public class GbzeFilter extends GlFilter {

    public int sizeLocation;

    public GbzeFilter(Context context,TextureInfo input) {
        super(1);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.gbze_fsh);
        initialize(input, true);
    }

   @Override
    public void setUniforms() {
        GLES20.glUniform2f(sizeLocation, size.width(), size.height());
    }
    @Override
    public void loadProgram(Context context, int vertexShaderRes, int fragmentShaderRes) {
        super.loadProgram(context, vertexShaderRes, fragmentShaderRes);
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
    }

}
