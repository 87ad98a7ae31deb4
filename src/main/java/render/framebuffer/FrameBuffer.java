/*
 * Owns one GL texture and the framebuffer that draws into it; both are made and deleted on the GL
 * thread.
 */
package render.framebuffer;

import android.opengl.GLES20;

import app.gl.core.Frame;

/**
 * An offscreen framebuffer with its colour texture. bind(w, h) (re)allocates the texture at that
 * size when needed, binds the framebuffer and sets the viewport; unbind, endDraw and getTexture restore the screen.
 * retain marks a buffer that a pool must not hand out again until it is unlocked. The export engine
 * hands one to its renderers as their target frame.
 */
public class FrameBuffer implements Frame {

    public int width;
    public int height;
    public int frameBufferId;
    /**
     * -1 until allocated; setSize treats any value not above 0 as nothing allocated.
     */
    public int textureId = -1;
    public boolean retain;

    public FrameBuffer() {
    }

    public FrameBuffer(int width, int height) {
        setSize(width, height);
    }

    /** Allocates the texture and framebuffer at the size, keeping them when the size is unchanged, and binds the framebuffer. */
    public void setSize(int width, int height) {
        // Same size and a live texture mean only a rebind: binding at 720x1280 twice allocates
        // once.
        if (textureId > 0 && this.width == width && this.height == height) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
            return;
        }
        // Any other size first drops the old texture and framebuffer, so what was drawn before is
        // lost.
        release();
        this.width = width;
        this.height = height;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // null data allocates storage of this size with no contents; bind with clear set gives a
        // known transparent start.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        // Linear filtering with edge clamping, so sampling the texture at another size
        // interpolates and never wraps at the borders.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBufferId = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        // Unbinds only the texture; the framebuffer stays bound for the caller.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Binds at the current size. */
    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        // The viewport must match the texture, or drawing would cover only part of it or be cut
        // off at its edge.
        GLES20.glViewport(0, 0, width, height);
    }

    public void bind(int width, int height) {
        bind(width, height, false);
    }

    /** Binds at the size, allocating as needed; clears to transparent when asked. */
    public void bind(int width, int height, boolean clear) {
        setSize(width, height);
        bind();
        if (clear) {
            // Transparent black, so any area nothing is drawn into stays empty when it is blended
            // later.
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Unbinds and returns the texture that was drawn. */
    public int endDraw() {
        unbind();
        return textureId;
    }

    /** Ends the drawing into this buffer like endDraw: binds the screen again and returns the texture. */
    public int getTexture() {
        return endDraw();
    }

    /** Lets a pool hand this buffer out again. */
    public void unlock() {
        // Nothing in this class sets retain; this only clears it.
        retain = false;
    }

    public void release() {
        if (textureId > 0) GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        if (frameBufferId > 0) GLES20.glDeleteFramebuffers(1, new int[]{frameBufferId}, 0);
        textureId = -1;
        // The sizes go to 0 with the ids, so the next setSize always allocates anew.
        frameBufferId = 0;
        width = 0;
        height = 0;
    }
}
