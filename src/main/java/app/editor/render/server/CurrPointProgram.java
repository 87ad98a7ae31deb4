/*
 * Compiles a two-input GLES 2.0 program, caches its attribute and uniform locations, and draws one
 * quad that samples two textures while a vec2 "currPoint" uniform is set. The constructor links
 * the program and calls setCurrPoint with a default point. Uniform values live in the program
 * object, so that point lasts across later draw calls until setCurrPoint runs again. All methods
 * issue GL calls and need a current GL context.
 */
package app.editor.render.server;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import com.calvinia.face.app.cn.R;

import java.nio.FloatBuffer;

import app.model.gl.GlUtils;

public class CurrPointProgram {
    /**
     * Holds -1 until the program is linked; ServerRenderer.destroyOnGL deletes the program and
     * sets this back to -1.
     */
    public int programId = -1;

    public int positionAttr;
    public int texCoordAttr;
    /**
     * glGetAttribLocation returns -1 when the linked shaders have no active attribute of this
     * name; draw then skips it.
     */
    public int texCoord2Attr;

    public int inputTexUniform;
    public int inputTex2Uniform;
    public int texMatrixUniform, vertexMatrixUniform;
    public int currPointUniform;

    public float[] currPointValues;

    public CurrPointProgram() {
        String vsCode = GlUtils.loadShader(R.raw.two_input_vs);
        String fsCode = GlUtils.loadShader(R.raw.server_show_fs_2);
        programId = GlUtils.createProgram(vsCode, fsCode);
        positionAttr = GLES20.glGetAttribLocation(programId, "position");

        texCoordAttr = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        texCoord2Attr = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate2");

        inputTexUniform = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        inputTex2Uniform = GLES20.glGetUniformLocation(programId, "inputImageTexture2");

        texMatrixUniform = GLES20.glGetUniformLocation(programId, "texMatrix");
        vertexMatrixUniform = GLES20.glGetUniformLocation(programId, "vertexMatrix");

        currPointUniform = GLES20.glGetUniformLocation(programId, "currPoint");
        PointF point = new PointF(0.84765625f, 0.84765625f);
        setCurrPoint(point);

        String s = "program= " + this.programId + "/" + this.texCoordAttr + "/" + this.inputTexUniform + "/" + this.inputTex2Uniform + "/";
        Log.e("c", s);
    }

    /**
     * texture1 goes to unit 0 (inputImageTexture) and texture2 to unit 1 (inputImageTexture2).
     * Output lands in whatever framebuffer and viewport the caller has set. Blending is enabled,
     * but the blend function is left as it is currently configured.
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
        // A stride of 8 bytes is two floats, so each buffer must hold tightly packed x,y pairs;
        // the draw reads four of them.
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
        // The active unit is still TEXTURE1, so this unbinds unit 1 only.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * glUniform writes to the program currently in use, so the program is bound first; it stays
     * bound afterwards.
     */
    public void setCurrPoint(PointF point) {
        float px = point.x;
        float py = point.y;
        currPointValues = new float[]{px, py};
        Log.i("c", "setCurrPoint: " + currPointValues[0] + ", " + currPointValues[1]);
        GLES20.glUseProgram(programId);
        GLES20.glUniform2fv(currPointUniform, 1, currPointValues, 0);
    }


}
