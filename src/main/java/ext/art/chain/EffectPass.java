/*
 * Holds one pass's shader sources and, once the caller has built the program and set programId,
 * the locations init finds. draw binds the input to texture unit 0, feeds the shared quad buffers
 * from GlUtils and draws four vertices as a triangle strip. release deletes the program. The order
 * is: build the program, init, then draw as often as needed.
 */
package ext.art.chain;

import android.opengl.GLES20;

import app.model.gl.GlUtils;

/**
 * One shader pass of an art effect chain: its two shader texts, its program (built by the
 * caller), and the draw of an input texture over the full quad (a_Position, a_TexCoordinate,
 * u_Texture, u_Size).
 */
public class EffectPass {

    /**
     * Positions pass through untouched, so the quad in CUBE_BUFFER must already be in clip space.
     */
    public static final String VERTEX_SHADER = "attribute vec4 a_Position;\n"
            + "attribute vec2 a_TexCoordinate;\n"
            + "varying vec2 v_TexCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = a_Position;\n"
            + "    v_TexCoordinate = a_TexCoordinate;\n"
            + "}\n";

    public final String vertexSource;
    public final String fragmentSource;
    /**
     * 0 means no program; it is set by the caller after linking and reset by release.
     */
    public int programId;
    private int positionLoc, texCoordLoc, textureLoc, sizeLoc;

    public EffectPass(String fragmentSource) {
        this.vertexSource = VERTEX_SHADER;
        this.fragmentSource = fragmentSource;
    }

    /** Looks up the program's inputs; the program must be built. */
    public void init() {
        positionLoc = GLES20.glGetAttribLocation(programId, "a_Position");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "a_TexCoordinate");
        textureLoc = GLES20.glGetUniformLocation(programId, "u_Texture");
        sizeLoc = GLES20.glGetUniformLocation(programId, "u_Size");
    }

    public void draw(int textureId, int width, int height) {
        GLES20.glUseProgram(programId);
        // The buffers are shared statics and the pointer is taken from their current position, so
        // they are rewound in case another user moved them.
        GlUtils.CUBE_BUFFER.position(0);
        // Two floats per vertex (x, y), for the position here and the texture coordinate below.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, GlUtils.CUBE_BUFFER);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GlUtils.TEXTURE_BUFFER.position(0);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, GlUtils.TEXTURE_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLoc, 0);
        // In pixels, so shaders take one texel as 1 / u_Size; a shader without u_Size, such as
        // COPY, gets location -1 and GL ignores the write.
        GLES20.glUniform2f(sizeLoc, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Switched off again so these arrays stay disabled for later draws by other programs.
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
    }

    public void release() {
        if (programId != 0) GLES20.glDeleteProgram(programId);
        // Zeroing makes a second release do nothing.
        programId = 0;
    }
}
