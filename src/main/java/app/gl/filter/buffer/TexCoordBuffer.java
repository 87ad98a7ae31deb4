/*
 * Narrows VertexBuffer to two components, and overrides init only to return its own type for
 * chaining.
 */
package app.gl.filter.buffer;

/**
 * Texture coordinates of the quad, two floats per vertex.
 */
public class TexCoordBuffer extends VertexBuffer {
    public TexCoordBuffer() {
        super(2);
    }

    @Override
    public TexCoordBuffer init(float[] values) {
        super.init(values);
        return this;
    }
}
