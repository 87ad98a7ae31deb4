/*
 * Base for the saber shaders: it also looks up the uTexture sampler, and each draw binds the given
 * texture to it before the parent draws.
 */
package com.garviria.filterset.saber.shaders;

import android.opengl.GLES20;

import com.garviria.filterset.saber.shader.BaseShader;

public class SaberBaseShader extends BaseShader {
    public int textureLoc;

    public SaberBaseShader() {
    }

    public SaberBaseShader(String fs) {
        super(fs);
    }

    public SaberBaseShader(String vs, String fs) {
        super(vs, fs);
    }

    @Override
    public void initAttrs() {
        super.initAttrs();
        textureLoc = GLES20.glGetUniformLocation(programId, "uTexture");
    }

    @Override
    public void onDraw(int textureId) {
        // A texture id of -1 skips binding, so the sampler keeps whatever was bound before.
        if (textureId != -1) {
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, textureId);
            GLES20.glUniform1i(textureLoc, 0);
        }
        super.onDraw(textureId);
    }
}
