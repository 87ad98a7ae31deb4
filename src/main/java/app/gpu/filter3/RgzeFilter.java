/*
 * Shader filter whose only uniform is u_Size, filled from the width and height of size. Its
 * loadProgram override finds that location as soon as the base class has loaded the program, and
 * initialize runs after that.
 */
package app.gpu.filter3;

import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

public class RgzeFilter extends GlFilter {
    public int sizeLocation;

    public RgzeFilter(Context context,TextureInfo input) {
        super(1);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.rgze_fsh);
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
