/*
 * Draws one textured full-screen quad with GLES30. The program comes from HShaderImp; after
 * linking, initAttrs looks up aPosition, aTexCoord and uTexture0. onDraw binds the given texture
 * to unit 0 and draws four vertices as a triangle strip. texBuffer, when set, replaces the default
 * texture coordinates. A static helper loads asset text through FileStorage's context.
 */
package com.garviria.filterset.saber.render;

import android.opengl.GLES30;
import android.util.Log;

import com.garviria.filterset.saber.shader.HShaderImp;

import app.effects.FileStorage;

import app.model.gl.GlUtils;

import java.io.InputStream;
import java.nio.FloatBuffer;

public class BaseFilter extends HShaderImp {
    public int vertexLoc;
    public int texCoordLoc;
    public int texture0Loc;
    public java.nio.FloatBuffer texBuffer;

    public BaseFilter() {
    }

    public BaseFilter(String fragmentPath) {
        super(fragmentPath);
    }

    public BaseFilter(String vertexShaderPath, String fragmentShaderPath) {
        super(vertexShaderPath, fragmentShaderPath);
    }

    /**
     * Reads the whole asset in 1024-byte chunks and turns CRLF into LF; on any exception it logs
     * and returns null.
     */
    public static String readTextFromAssets(String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream is = FileStorage.instance.context.getAssets().open(fileName);
            byte[] buffer = new byte[1024];
            int size = 0;
            while (-1 != (size = is.read(buffer))) {
                sb.append(new String(buffer, 0, size));
            }
        } catch (Exception e) {
            Log.e("TAG", "readTextFromAssets: ", e);
            return null;
        }
        return sb.toString().replaceAll("\\r\\n", "\n");
    }

    @Override
    public void initAttrs() {
        super.initAttrs();
        vertexLoc = GLES30.glGetAttribLocation(programId, "aPosition");
        texCoordLoc = GLES30.glGetAttribLocation(programId, "aTexCoord");
        texture0Loc = GLES30.glGetUniformLocation(programId, "uTexture0");
    }

    @Override
    public void onDraw(final int textureID) {
        // -1 means no texture: the sampler keeps whatever unit 0 already holds.
        if (textureID != -1) {
            GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureID);
            GLES30.glUniform1i(texture0Loc, 0);
        }

        GLES30.glEnableVertexAttribArray(vertexLoc);
        // Two floats per vertex with an 8-byte stride, for the four strip vertices.
        GLES30.glVertexAttribPointer(vertexLoc, 2, GLES30.GL_FLOAT, false, 2 * 4, GlUtils.CUBE_BUFFER);
        GLES30.glEnableVertexAttribArray(texCoordLoc);
        // A null texBuffer falls back to GlUtils.TEXTURE_BUFFER.
        GLES30.glVertexAttribPointer(texCoordLoc, 2, GLES30.GL_FLOAT, false, 2 * 4, texBuffer == null ? GlUtils.TEXTURE_BUFFER : texBuffer);
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
        GLES30.glDisableVertexAttribArray(vertexLoc);
        GLES30.glDisableVertexAttribArray(texCoordLoc);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        // onDraw releases the program itself, so workAfterRendering in HShaderImp.draw runs with
        // no program in use.
        GLES30.glUseProgram(0);
    }

    /**
     * Passing null restores the default texture coordinates.
     */
    public void setTexBuffer(FloatBuffer texBuffer) {
        this.texBuffer = texBuffer;
    }
}
