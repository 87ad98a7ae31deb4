/*
 * Same two-input pipeline as CurrPointProgram, but linked with a different fragment shader and
 * without a point uniform. The constructor links the program once and caches its locations, and
 * draw blends two textures over the GlUtils quad. ServerRenderer uses it for mode 0 and, in add
 * mode, for mode 3. Every method needs a current GL context.
 */
package app.editor.render.server;

import android.opengl.GLES20;
import android.util.Log;

import com.calvinia.face.app.cn.R;

import java.nio.FloatBuffer;

import app.model.gl.GlUtils;

/**
 * 显示程序
 */
public class ShowProgram {

    /**
     * Holds -1 until the program is linked; ServerRenderer.destroyOnGL sets it back to -1 after
     * deleting the program.
     */
    public int programId = -1;
    public int positionAttr;
    public int texCoordAttr;
    /**
     * Holds -1 when the linked shaders have no active second coordinate; draw then leaves that
     * attribute alone.
     */
    public int texCoord2Attr;
    public int inputTexUniform;
    public int inputTex2Uniform;
    public int texMatrixUniform, vertexMatrixUniform;

    public ShowProgram() {
        String vsCode = GlUtils.loadShader(R.raw.two_input_vs);
        String fsCode = GlUtils.loadShader(R.raw.server_show_fs_1);
        programId = GlUtils.createProgram(vsCode, fsCode);
        positionAttr = GLES20.glGetAttribLocation(programId, "position");
        texCoordAttr = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        texCoord2Attr = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate2");
        inputTexUniform = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        inputTex2Uniform = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        texMatrixUniform = GLES20.glGetUniformLocation(programId, "texMatrix");
        vertexMatrixUniform = GLES20.glGetUniformLocation(programId, "vertexMatrix");
        String s = "program= " + programId + "/" + texCoordAttr + "/" + inputTexUniform + "/";
        Log.e("b", s);
    }

    /**
     * Binds texture1 to unit 0 and texture2 to unit 1, sets identity texture and vertex matrices,
     * and draws a four-vertex strip into the caller's framebuffer and viewport. Both samplers are
     * set again on every call, so callers can pass different textures each time.
     */
    public void draw(int texture1, int texture2) {
        FloatBuffer vertexBuffer = GlUtils.CUBE_BUFFER;
        FloatBuffer textureBuffer = GlUtils.TEXTURE_BUFFER;
        GLES20.glUseProgram(programId);
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1);
        GLES20.glUniform1i(inputTexUniform, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
        GLES20.glUniform1i(inputTex2Uniform, 1);

        GLES20.glUniformMatrix4fv(texMatrixUniform, 1, false, GlUtils.IDENTITY_MATRIX, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixUniform, 1, false, GlUtils.IDENTITY_MATRIX, 0);

        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttr);

        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttr);

        if (texCoord2Attr != -1) {
            textureBuffer.position(0);
            GLES20.glVertexAttribPointer(texCoord2Attr, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
            GLES20.glEnableVertexAttribArray(texCoord2Attr);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        //清理工作
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        if (texCoord2Attr != -1) {
            GLES20.glDisableVertexAttribArray(texCoord2Attr);
        }
        // Only unit 1 is unbound, since it is still the active unit; the program is unbound last.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}
