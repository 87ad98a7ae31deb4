/*
 * init copies the floats into a direct, native-order buffer and derives the vertex count from
 * components. draw then points the attribute at that buffer, draws a triangle strip of count
 * vertices, and disables the attribute again.
 */
package app.gl.filter.buffer;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Vertex attributes of a quad drawn as a triangle strip, four floats per vertex (x, y, z, w).
 */
public class VertexBuffer {
    public final int components;
    /**
     * Null until init, so init must run before any upload or draw.
     */
    public FloatBuffer buffer;
    public int count;

    public VertexBuffer() {
        this(4);
    }

    protected VertexBuffer(int components) {
        this.components = components;
    }

    public VertexBuffer init(float[] values) {
        buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        // For example, 8 floats with 2 components give 4 vertices; any remainder floats are
        // dropped.
        count = values.length / components;
        return this;
    }

    public void uploadVertexAttrib(int location) {
        // Rewinds first, because GL reads a client buffer from its current position.
        buffer.position(0);
        // Stride 0 means the values are tightly packed.
        GLES20.glVertexAttribPointer(location, components, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(location);
    }

    public void disableAttrib(int location) {
        GLES20.glDisableVertexAttribArray(location);
    }

    /** Draws the strip with these vertices at the attribute location; -1 draws nothing. */
    public void draw(int location) {
        if (location == -1) {
            return;
        }
        uploadVertexAttrib(location);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, count);
        disableAttrib(location);
    }
}
