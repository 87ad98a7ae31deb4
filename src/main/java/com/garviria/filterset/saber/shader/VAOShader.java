/*
 * Draws a full-screen quad from a vertex array object, with interleaved positions and texture
 * coordinates in a single buffer. The buffer and array are created in initAttrs, right after the
 * program links. onDraw first clears through the base class, then binds the array and draws a
 * strip. release deletes the program, the buffer and the array, and nulls the handles.
 */
package com.garviria.filterset.saber.shader;

import android.opengl.GLES30;

import app.model.gl.GlUtils;

public class VAOShader extends HShaderImp {

    public int[] vbo;
    public int[] vao;
    /**
     * Each row is x, y, u, v in strip order, mapping clip-space corners to texture corners.
     */
    public static final float[] VBO_DATA = new float[]{
            +1.0f, +1.0f, 1.0f, 1.0f,
            -1.0f, +1.0f, 0.0f, 1.0f,
            +1.0f, -1.0f, 1.0f, 0.0f,
            -1.0f, -1.0f, 0.0f, 0.0f
    };

    public VAOShader(String vertexShaderPath, String fragmentShaderPath) {
        super(vertexShaderPath, fragmentShaderPath);
    }

    @Override
    public void initAttrs() {
        super.initAttrs();
        initData();
    }

    public void initData() {
        vao = new int[1];
        GLES30.glGenVertexArrays(1, vao, 0);
        vbo = new int[1];
        GLES30.glGenBuffers(1, vbo, 0);
        GLES30.glBindVertexArray(vao[0]);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vbo[0]);
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, VBO_DATA.length * 4, GlUtils.createFloatBuffer(VBO_DATA), GLES30.GL_STATIC_DRAW);
        GLES30.glEnableVertexAttribArray(0);
        // Stride is 16 bytes: location 0 takes position, and location 1 takes texture coordinates
        // at byte offset 8, so the vertex shader must use those locations.
        GLES30.glVertexAttribPointer(0, 2, GLES30.GL_FLOAT, false, 4 * 4, 0);
        GLES30.glEnableVertexAttribArray(1);
        GLES30.glVertexAttribPointer(1, 2, GLES30.GL_FLOAT, false, 4 * 4, 2 * 4);

        // The array keeps the attribute setup after it is unbound, so only binding vao[0] is
        // needed at draw time.
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        GLES30.glBindVertexArray(0);
    }

    @Override
    public void onDraw(int textureID) {
        // The base onDraw clears the output to white first.
        super.onDraw(textureID);

        GLES30.glBindVertexArray(vao[0]);
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glBindVertexArray(0);
    }

    /**
     * Swaps in an external array id; release will delete whatever id is held here.
     */
    public void setVao(int vao) {
        this.vao = new int[1];
        this.vao[0] = vao;
    }

    @Override
    public void release() {
        super.release();
        if (vbo != null) {
            GLES30.glDeleteBuffers(1, vbo, 0);
            vbo = null;
        }
        if (vao != null) {
            GLES30.glDeleteVertexArrays(1, vao, 0);
            vao = null;
        }
    }
}
