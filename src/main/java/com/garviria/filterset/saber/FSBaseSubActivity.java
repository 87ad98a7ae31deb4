/*
 * Renders into a SurfaceView through an EGL window surface that is driven on its own handler
 * thread. onCreate builds the EGL core and starts that thread. initSv forwards each SurfaceHolder
 * callback to the thread, where the EGL surface is created, recreated or released, made current
 * and followed by the matching subclass hook. Subclasses draw in doRender, and drawToSurface swaps
 * the result to the screen. initSv must run after onCreate because its callbacks use mThread and
 * mGlCore. onDestroy queues releaseGlRes and the EGL teardown on the thread before stopping it.
 */
package com.garviria.filterset.saber;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import lib.gl.EglCore;

public abstract class FSBaseSubActivity extends AppCompatActivity {
    /**
     * Message codes: pending GL_MSG_RENDER messages are removed on every surface event, and
     * surface setup and teardown are posted under GL_MSG_BASE_TEX.
     */
    public static final int GL_MSG_RENDER = 101;
    public static final int GL_MSG_BASE_TEX = 102;

    public OHandlerThread mThread;

    /**
     * Pixel size of the SurfaceView, refreshed in the created and changed holder callbacks.
     */
    public int svWidth;
    public int svHeight;

    public Surface mSurface;
    public EGLSurface mEglSurface;

    public EglCore mGlCore;

    /**
     * Drawing needs both the EGL core and a window surface. Both are null before the first surface
     * exists and after teardown.
     */
    private boolean hasGlEnv() {
        return mGlCore != null && mEglSurface != null;
    }

    public void drawToSurface() {
        if (!hasGlEnv()) {
            return;
        }
        doRender();

        // Presents the frame that doRender drew into the current window surface.
        EGL14.eglSwapBuffers(mGlCore.eglDisplay, mEglSurface);
    }

    /**
     * Subclass hook called with the window surface current. The default draws nothing.
     */
    public void doRender() {
    }

    public void onSurfaceCreated() {

    }

    /**
     * By default, a surface change redraws once at the new size.
     */
    public void onSurfaceChanged() {
        drawToSurface();
    }

    public void onSurfaceDestroyed() {

    }

    // All EGL work for the surface is done on the GL thread.
    public void initSv(SurfaceView sv) {
        sv.setZOrderOnTop(true);
        sv.setZOrderMediaOverlay(true);
        SurfaceHolder holder = sv.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                svWidth = sv.getWidth();
                svHeight = sv.getHeight();
                // Queued render requests are dropped so that none runs before the new surface has
                // been set up.
                mThread.clearMsg(GL_MSG_RENDER);
                mThread.post(GL_MSG_BASE_TEX, () -> {
                    mSurface = holder.getSurface();
                    // This runs on the GL thread, so the subclass hook below sees a current
                    // context.
                    mEglSurface = mGlCore.createWindowSurface(mSurface);
                    mGlCore.makeCurrent(mEglSurface);

                    FSBaseSubActivity.this.onSurfaceCreated();
                });
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                svWidth = sv.getWidth();
                svHeight = sv.getHeight();
                mThread.clearMsg(GL_MSG_RENDER);
                mThread.post(GL_MSG_BASE_TEX, () -> {
                    // Recreate the EGL surface when the holder hands out a new Surface.
                    if (mSurface != holder.getSurface()) {
                        // The old surface is detached from the context before it is released and
                        // replaced.
                        mGlCore.makeNothingCurrent();
                        mGlCore.releaseSurface(mEglSurface);
                        mSurface = holder.getSurface();
                        mEglSurface = mGlCore.createWindowSurface(mSurface);
                    }
                    // makeCurrent runs even when the Surface is unchanged, so the hook always has
                    // it current.
                    mGlCore.makeCurrent(mEglSurface);
                    FSBaseSubActivity.this.onSurfaceChanged();
                });
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mThread.clearMsg(GL_MSG_RENDER);
                mThread.post(GL_MSG_BASE_TEX, () -> {
                    // Nulling both fields makes hasGlEnv false, so drawToSurface does nothing
                    // until the next surfaceCreated.
                    mGlCore.makeNothingCurrent();
                    mGlCore.releaseSurface(mEglSurface);
                    mEglSurface = null;
                    mSurface = null;
                    FSBaseSubActivity.this.onSurfaceDestroyed();
                });
            }
        });
    }

    public void releaseGlRes() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EglCore created with a null shared context and version 2.
        mGlCore = new EglCore(null, 2);
        // The thread's handler exists only after run() prepares the looper. Posts made before then
        // are held by OHandlerThread and replayed in order.
        mThread = new OHandlerThread("GL Thread");
        mThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mThread != null) {
            // Queued renders are dropped, and the GL resource release is queued on the thread that
            // owns the context before the looper is asked to stop.
            mThread.clearMsg(GL_MSG_RENDER);
            mThread.post(() -> {
                releaseGlRes();
                if (mGlCore != null) {
                    mGlCore.release();
                    mGlCore = null;
                }
            });
            // quit uses quitSafely, so messages that are already due, such as the release just
            // posted to a live handler, still run.
            mThread.quit();
            // Nulling the field stops a second onDestroy from posting the teardown again.
            mThread = null;
        }
    }
}
