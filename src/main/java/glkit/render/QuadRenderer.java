package glkit.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.gpu.factory.BlendFilterFactory;
import app.model.gl.GlUtils;

/**
 * Draws a 2D texture on a quad: the quad's vertices (the full viewport when none are given), its
 * texture coordinates, a texture matrix and a vertex matrix (identity when none), optionally
 * flipped upside down, optionally with an overlay texture blended over it. Programs are built on
 * first use on the GL thread.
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

    /** The overlay blend modes by index, as BlendFilterFactory names them. */
    public static final String[] OVERLAY_MODES = {"normal", "screen", "multiply", "overlay", "softlight", "lighten", "darken", "add"};

    public int program;
    private int basicProgram;
    private int positionLoc, texCoordLoc, matrixLoc, texMatrixLoc, textureLoc;
    private final int[] overlayPrograms = new int[OVERLAY_MODES.length];
    private int overlay = -1, overlayMode;
    private float overlayIntensity, overlayScale;

    public QuadRenderer() {
    }

    private static String overlayShader(int mode) {
        String name = OVERLAY_MODES[mode >= 0 && mode < OVERLAY_MODES.length ? mode : 0];
        return "precision mediump float;\n"
                + "uniform sampler2D uTexture;\n"
                + "uniform sampler2D uOverlay;\n"
                + "uniform float uIntensity;\n"
                + "uniform float uScale;\n"
                + "varying vec2 vTexCoord;\n"
                + "void main() {\n"
                + "    vec4 b = texture2D(uTexture, vTexCoord);\n"
                + "    vec4 t = texture2D(uOverlay, fract(vTexCoord * max(uScale, 1.0)));\n"
                + "    vec3 base = b.rgb;\n"
                + "    vec3 top = t.rgb;\n"
                + "    vec3 blended = " + BlendFilterFactory.formula(name) + ";\n"
                + "    gl_FragColor = vec4(mix(base, blended, t.a * uIntensity), b.a);\n"
                + "}\n";
    }

    private void ensureProgram() {
        if (overlay > 0) {
            int mode = overlayMode >= 0 && overlayMode < OVERLAY_MODES.length ? overlayMode : 0;
            if (overlayPrograms[mode] == 0) overlayPrograms[mode] = GlUtils.createProgram(VERTEX_SHADER, overlayShader(mode));
            program = overlayPrograms[mode];
        } else {
            if (basicProgram == 0) basicProgram = GlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            program = basicProgram;
        }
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

    /**
     * As the six-argument form, with an overlay texture (-1 for none) laid over the picture: blended
     * by the mode (an index of OVERLAY_MODES), mixed in by intensity (0 to 1) and repeated scale
     * times across it.
     */
    public void draw(FloatBuffer position, FloatBuffer texCoord, float[] texMatrix, float[] matrix, int textureId,
                     int overlayTexture, float intensity, float scale, int mode, boolean flipY) {
        overlay = overlayTexture;
        overlayIntensity = intensity;
        overlayScale = scale;
        overlayMode = mode;
        try {
            drawQuad(position, texCoord, texMatrix, matrix, textureId, flipY);
        } finally {
            overlay = -1;
        }
    }

    public void draw(FloatBuffer position, FloatBuffer vertex, FloatBuffer texCoord, float[] matrix, int textureId,
                     int overlayTexture, float intensity, float scale, int mode, boolean flipY) {
        draw(position != null ? position : vertex, texCoord, (float[]) null, matrix, textureId, overlayTexture, intensity, scale, mode, flipY);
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
        if (overlay > 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlay);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uOverlay"), 1);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uIntensity"), overlayIntensity);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uScale"), overlayScale);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void release() {
        if (basicProgram != 0) GLES20.glDeleteProgram(basicProgram);
        for (int i = 0; i < overlayPrograms.length; i++) {
            if (overlayPrograms[i] != 0) GLES20.glDeleteProgram(overlayPrograms[i]);
            overlayPrograms[i] = 0;
        }
        basicProgram = 0;
        program = 0;
    }
}
