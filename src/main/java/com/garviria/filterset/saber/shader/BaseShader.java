/*
 * Draws a full-screen quad with GLES20, using the default cube and texture-coordinate buffers. The
 * inherited onDraw first clears the viewport to white, then the quad is drawn as a four-vertex
 * strip. The texture argument is only passed up; binding sampler textures is left to subclasses,
 * for example in workBeforeRendering.
 */
package com.garviria.filterset.saber.shader;

import android.opengl.GLES20;

import app.model.gl.GlUtils;

public class BaseShader extends HShaderImp {
    public int vertexLoc;
    public int texCoordLoc;

    public BaseShader() {
        super();
    }

    public BaseShader(String fragmentPath) {
        super(fragmentPath);
    }

    public BaseShader(String vertexShaderPath, String fragmentShaderPath) {
        super(vertexShaderPath, fragmentShaderPath);
    }

    @Override
    public void initAttrs() {
        super.initAttrs();
        // Looked up once, right after the program links; a missing attribute yields -1.
        vertexLoc = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "aTexCoord");
    }

    @Override
    public void onDraw(final int textureID) {
        // Clears to opaque white at the output size before the quad covers it.
        super.onDraw(textureID);
        GLES20.glEnableVertexAttribArray(vertexLoc);
        GLES20.glVertexAttribPointer(vertexLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, GlUtils.CUBE_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, GlUtils.TEXTURE_BUFFER);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(vertexLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        // Unbinds the texture; unbinding the program is left to HShaderImp.draw.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

    }
}
