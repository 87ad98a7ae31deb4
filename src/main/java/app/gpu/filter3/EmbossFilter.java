/*
 * Single-input emboss pass built from a raw shader resource. The only value it uploads is the
 * output size, set by initialize at construction.
 */
package app.gpu.filter3;

import android.content.Context;
import android.opengl.GLES20;

import com.calvinia.face.app.cn.R;

import app.effects.ShaderResources;

/**
 * Emboss: the difference of the neighbours above-left and below-right, over mid grey.
 */
public class EmbossFilter extends GlFilter {

    public EmbossFilter(Context context, TextureInfo input) {
        super(1);
        loadProgram(context, ShaderResources.vertext_shader, R.raw.preset_emboss_fs);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        // Looked up by name on every render. A shader without u_Size yields -1, and the upload is
        // then ignored.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(programId, "u_Size"), size.width(), size.height());
    }
}
