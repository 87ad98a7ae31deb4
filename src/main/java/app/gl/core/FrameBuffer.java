/*
 * create first sizes the TextureSpec as an empty RGBA texture. Only if that succeeds does it make
 * a framebuffer, attach the texture as colour attachment 0, and rebind the default framebuffer.
 * Callers then bracket drawing with bind and unbind, and release frees only the framebuffer name.
 */
package app.gl.core;

import android.opengl.GLES20;

/**
 * An offscreen frame of the video engine: a framebuffer whose colour attachment is the 2D texture
 * spec. Binding sets the viewport to the texture's size.
 */
public class FrameBuffer implements Frame {
    public TextureSpec spec = new TextureSpec();
    public int frameBufferId = 0;

    /** An RGBA frame of the size; check isValid, since GL may refuse it. */
    public static FrameBuffer create(int width, int height) {
        FrameBuffer frame = new FrameBuffer();
        // If sizing fails, the id stays 0, so isValid reports false rather than anything throwing.
        if (frame.spec.resize(width, height, null, GLES20.GL_RGBA, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE)) {
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            frame.frameBufferId = ids[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frame.frameBufferId);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frame.spec.getTextureId(), 0);
            // Leaves the default framebuffer bound, not whatever was bound before this call.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        return frame;
    }

    public TextureSpec getAttachedTexture() {
        return spec;
    }

    public boolean isValid() {
        return frameBufferId != 0 && spec != null && spec.isInitialized();
    }

    @Override
    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        // The viewport is set on every bind, so drawing fills this texture whatever the previous
        // target's size was. unbind does not restore the old viewport.
        GLES20.glViewport(0, 0, spec.textureSize.width, spec.textureSize.height);
    }

    @Override
    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Deletes the framebuffer; the attached texture is released by its own owner. */
    public void release() {
        if (frameBufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBufferId}, 0);
        }
        frameBufferId = 0;
    }
}
