/*
 * Wraps one EGL window surface made for a Surface, or another window object, by an EglCore. The
 * constructor makes the surface at once, so the core must be ready by then. makeCurrent and
 * swapBuffers hand that surface to the core, and release frees it. The core must stay alive until
 * release.
 */
package lib.gl.egl;

import android.opengl.EGLSurface;
import android.view.Surface;

import lib.gl.EglCore;

/**
 * A window surface of an EglCore on a Surface: made current to draw, swapped to show, released
 * with (when asked) the Surface itself.
 */
public class RenderPass {

    public final EglCore eglCore;
    public final Object surface;
    public final boolean releaseSurface;
    public EGLSurface eglSurface;

    public RenderPass(EglCore eglCore, Object surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        this.eglSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    public void release() {
        eglCore.releaseSurface(eglSurface);
        eglSurface = null;
        // Only an android.view.Surface is released here; any other window object is left to
        // whoever made it.
        if (releaseSurface && surface instanceof Surface) ((Surface) surface).release();
    }
}
