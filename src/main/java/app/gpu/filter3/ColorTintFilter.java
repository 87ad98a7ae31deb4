/*
 * Single-input tint pass with no parameters of its own. The only uniform it uploads is the output
 * size, which initialize sets from the texture info.
 */
package app.gpu.filter3;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.cn.R;

import app.effects.ShaderResources;

/**
 * A warm tint: the grey level mapped onto a sepia ramp and mixed with the colour.
 */
public class ColorTintFilter extends GlFilter {

    public ColorTintFilter(Context context, TextureInfo input) {
        super(1);
        loadProgram(context, ShaderResources.vertext_shader, R.raw.preset_tint_fs);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        // The size stays whatever initialize last set, so it is fixed after construction unless
        // initialize runs again.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(programId, "u_Size"), size.width(), size.height());
    }
}
