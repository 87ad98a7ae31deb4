package gles.render.engine.core.frame;

import android.opengl.GLES20;

import app.model.gl.GlUtils;

/**
 * Draws a source texture through a mask into the bound frame buffer: the source's colour with its
 * alpha times the mask's alpha and the given strength. The program is made on the first blend;
 * programId is -1 when there is none.
 */
public class MaskBlendFilter {
    private static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate;\n"
            + "}\n";
    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D maskTexture;\n"
            + "uniform float strength;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = color * texture2D(maskTexture, textureCoordinate).a * strength;\n"
            + "}\n";

    public int programId = -1;

    public void blend(int srcTexId, int maskTexId, float strength) {
        if (programId == -1) {
            programId = GlUtils.createProgram(VERTEX, FRAGMENT);
        }
        GLES20.glUseProgram(programId);
        int position = GLES20.glGetAttribLocation(programId, "position");
        int coordinate = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        GlUtils.CUBE_BUFFER.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, GlUtils.CUBE_BUFFER);
        GLES20.glEnableVertexAttribArray(position);
        GlUtils.TEXTURE_BUFFER.position(0);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, GlUtils.TEXTURE_BUFFER);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTexId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "maskTexture"), 1);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "strength"), strength);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUseProgram(0);
    }
}
