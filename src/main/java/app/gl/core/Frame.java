/*
 * The bind/unbind pair that FrameBuffer implements to redirect GL drawing.
 */
package app.gl.core;

/**
 * A render target: bind directs drawing into it, unbind hands drawing back.
 */
public interface Frame {
    void bind();

    void unbind();
}
