/*
 * Blends two textures into whatever framebuffer is bound, building its GL program on first use
 * from the mode's formula. Either call apply directly, or store the inputs with setParams and draw
 * later with process. Every call must run on a thread with the GL context current. release deletes
 * the program, and the next apply builds it again.
 */
package render.filter;

import android.opengl.GLES20;

import app.model.gl.GlUtils;

/**
 * Composites a layer texture over a base texture into the bound framebuffer with a blend mode
 * and the layer's opacity. The program is built on first use on the GL thread.
 */
public class BlendFilter {

    /** How the layer's colour combines with the base's. */
    public enum FilterMode {
        NORMAL("top"),
        /**
         * Screen brightens: base 0.5 and top 0.5 give 1 - 0.5 * 0.5 = 0.75.
         */
        SCREEN("1.0 - (1.0 - base) * (1.0 - top)"),
        /**
         * The max keeps the division finite when top is 1, so the result clamps to 1 instead of
         * dividing by zero; base 0.5 and top 0.5 give 0.5 / 0.5 = 1.
         */
        COLORDODGE("min(base / max(1.0 - top, 0.0001), 1.0)"),
        LINEARDODGE("min(base + top, 1.0)");

        /** The blended colour in GLSL, of vec3 base and top. */
        public final String formula;

        FilterMode(String formula) {
            this.formula = formula;
        }
    }

    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTexCoord = aTexCoord;\n"
            + "}\n";

    public final FilterMode mode;
    public int program;
    private int baseTexture, topTexture;
    private float opacity = 1f;

    public BlendFilter(FilterMode mode) {
        this.mode = mode;
    }

    /** The fragment shader of the mode: the blended colour mixed over the base by the layer's alpha and the opacity. */
    public String fragmentShader() {
        // Worked through: screen gives 0.75 for base and top of 0.5; with a top alpha of 1 and
        // opacity 0.5, a = 0.5, so the output is mix(0.5, 0.75, 0.5) = 0.625. The output alpha is
        // the larger of the base alpha and a.
        return "precision mediump float;\n"
                + "uniform sampler2D uBase;\n"
                + "uniform sampler2D uTop;\n"
                + "uniform float uOpacity;\n"
                + "varying vec2 vTexCoord;\n"
                + "void main() {\n"
                + "    vec4 b = texture2D(uBase, vTexCoord);\n"
                + "    vec4 t = texture2D(uTop, vTexCoord);\n"
                + "    vec3 base = b.rgb;\n"
                + "    vec3 top = t.rgb;\n"
                + "    vec3 blended = " + mode.formula + ";\n"
                + "    float a = t.a * uOpacity;\n"
                + "    gl_FragColor = vec4(mix(base, blended, a), max(b.a, a));\n"
                + "}\n";
    }

    /** Draws base with the layer blended over it. */
    public void apply(int baseTextureId, int topTextureId, float opacity) {
        // A program of 0 means none is built yet. It is made here rather than in the constructor,
        // so the filter object can be made off the GL thread.
        if (program == 0) program = GlUtils.createProgram(VERTEX_SHADER, fragmentShader());
        GLES20.glUseProgram(program);
        // Looked up on every call; no location is cached between draws.
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        // glVertexAttribPointer reads from the buffer's current position, so the shared buffers
        // are rewound first. Each vertex is two floats, and the strip draws four of them, a full
        // quad.
        GlUtils.CUBE_BUFFER.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, GlUtils.CUBE_BUFFER);
        GLES20.glEnableVertexAttribArray(position);
        GlUtils.TEXTURE_BUFFER.position(0);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, GlUtils.TEXTURE_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoord);
        // The base goes on unit 0 and the layer on unit 1, matching the sampler uniform set right
        // after each.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, baseTextureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uBase"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, topTextureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTop"), 1);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uOpacity"), opacity);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        // Leaves unit 0 active again, so later code that binds a texture without choosing a unit
        // does not replace the layer on unit 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    /** Keeps the textures and opacity for a later process(). */
    public void setParams(int baseTextureId, int topTextureId, float opacity) {
        this.baseTexture = baseTextureId;
        this.topTexture = topTextureId;
        // opacity starts at 1 and both textures at 0, so calling process before setParams draws
        // with texture 0.
        this.opacity = opacity;
    }

    public void process() {
        apply(baseTexture, topTexture, opacity);
    }

    /** A filter of the same mode, with its own program. */
    public BlendFilter copy() {
        // Shares only the mode; the copy builds its own program on its first apply.
        return new BlendFilter(mode);
    }

    public void release() {
        if (program != 0) GLES20.glDeleteProgram(program);
        program = 0;
    }
}
