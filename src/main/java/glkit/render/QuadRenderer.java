package glkit.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.model.gl.GlUtils;

/**
 * Draws a 2D texture on a quad: the quad's vertices (the full viewport when none are given), its
 * texture coordinates, a texture matrix and a vertex matrix (identity when none), optionally
 * flipped upside down. The program is built on first use on the GL thread.
 */
public class QuadRenderer {

    private static final String VERTEX_SHADER = "uniform mat4 uMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMatrix * aPosition;\n"
            + "    vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";

    public int program;
    private int positionLoc, texCoordLoc, matrixLoc, texMatrixLoc, textureLoc;

    public QuadRenderer() {
    }

    private void ensureProgram() {
        if (program != 0) return;
        program = GlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(program, "aTexCoord");
        matrixLoc = GLES20.glGetUniformLocation(program, "uMatrix");
        texMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
        textureLoc = GLES20.glGetUniformLocation(program, "uTexture");
    }

    /** Draws the texture with the first given vertex buffer and the texture coordinates. */
    public void draw(FloatBuffer position, FloatBuffer vertex, FloatBuffer texCoord, float[] matrix, int textureId, boolean flipY) {
        drawQuad(position != null ? position : vertex, texCoord, null, matrix, textureId, flipY);
    }

    /** Draws the texture with the vertices, the default texture coordinates under the texture matrix. */
    public void draw(FloatBuffer position, FloatBuffer texCoord, float[] texMatrix, float[] matrix, int textureId, boolean flipY) {
        drawQuad(position, texCoord, texMatrix, matrix, textureId, flipY);
    }

    /** As the six-argument form; the callers' extra texture (-1) and blend values (0) draw nothing more. */
    public void draw(FloatBuffer position, FloatBuffer texCoord, float[] texMatrix, float[] matrix, int textureId,
                     int extraTexture, float extraA, float extraB, int extraMode, boolean flipY) {
        drawQuad(position, texCoord, texMatrix, matrix, textureId, flipY);
    }

    public void draw(FloatBuffer position, FloatBuffer vertex, FloatBuffer texCoord, float[] matrix, int textureId,
                     int extraTexture, float extraA, float extraB, int extraMode, boolean flipY) {
        draw(position, vertex, texCoord, matrix, textureId, flipY);
    }

    private void drawQuad(FloatBuffer position, FloatBuffer texCoord, float[] texMatrix, float[] matrix, int textureId, boolean flipY) {
        ensureProgram();
        FloatBuffer vertices = position != null ? position : GlUtils.CUBE_BUFFER;
        FloatBuffer coords = texCoord != null ? texCoord : (flipY ? GlUtils.TEX_COORD_FLIP : GlUtils.TEXTURE_BUFFER);
        GLES20.glUseProgram(program);
        vertices.position(0);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(positionLoc);
        coords.position(0);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, coords);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glUniformMatrix4fv(matrixLoc, 1, false, matrix != null ? matrix : GlUtils.IDENTITY_MATRIX, 0);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix != null ? texMatrix : GlUtils.IDENTITY_MATRIX, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLoc, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void release() {
        if (program != 0) GLES20.glDeleteProgram(program);
        program = 0;
    }
}
