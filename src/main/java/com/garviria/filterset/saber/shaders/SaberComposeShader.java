/*
 * Blends a glow texture and a body texture in one pass of a fragment shader read from assets; the
 * setters only store the ids, which reach the GL in workBeforeRendering.
 */
package com.garviria.filterset.saber.shaders;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.garviria.filterset.saber.shader.HShaderImp;

public class SaberComposeShader extends SaberBaseShader {
    public int texBody;
    public int texBodyLoc;
    public int texGlow;
    public int texGlowLoc;

    public SaberComposeShader(Context context) {
        super(HShaderImp.readTextFromAssets(context, "saber/saber_compose_fs.glsl"));
    }

    @Override
    public void initAttrs() {
        super.initAttrs();
        this.texGlowLoc = GLES20.glGetUniformLocation(this.programId, "uTexGlow");
        this.texBodyLoc = GLES20.glGetUniformLocation(this.programId, "uTexBody");
    }

    public void setTexBody(int texBody) {
        this.texBody = texBody;
    }

    public void setTexGlow(int texGlow) {
        this.texGlow = texGlow;
    }

    @Override
    public void workBeforeRendering() {
        super.workBeforeRendering();
        // Glow goes to sampler 0 and body to sampler 1, each bound on the unit activated just
        // before it, so the unit and the sampler index must stay paired.
        GLES30.glActiveTexture(33984);
        GLES30.glBindTexture(3553, this.texGlow);
        GLES30.glUniform1i(this.texGlowLoc, 0);
        GLES30.glActiveTexture(33985);
        GLES30.glBindTexture(3553, this.texBody);
        GLES30.glUniform1i(this.texBodyLoc, 1);
    }
}
