/*
 * Wraps an EglCore for offscreen work. init creates the pbuffer surface and makes it current, and
 * begin makes it current again on whichever thread will draw. end blocks with glFinish until the
 * GL commands are done, and release frees the surface and then the context. width and height keep
 * the size given to init.
 */
package gl.egl;

import android.opengl.GLES20;

import lib.gl.EglCore;

/**
 * An offscreen GL session: its own EGL context with a pbuffer surface of the given size, current
 * on the calling thread, for processing pictures away from the screen.
 */
public class EGLContextHelper {

    public final EglCore eglCore = new EglCore();
    public int width;
    public int height;

    /** Creates the context and a surface of the size, and makes them current. */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        eglCore.createOffscreenSurface(width, height);
    }

    /** Makes the session current on this thread again. */
    public void begin() {
        eglCore.makeCurrent(eglCore.offscreenSurface);
    }

    /** Waits until the GL work of the session is done. */
    public void end() {
        GLES20.glFinish();
    }

    public void releaseSurface() {
        // Frees only the surface, keeping the context for a later surface.
        eglCore.releaseSurface();
    }

    public void release() {
        // The surface goes first, then the EGL context itself.
        eglCore.releaseSurface();
        eglCore.release();
    }
}
