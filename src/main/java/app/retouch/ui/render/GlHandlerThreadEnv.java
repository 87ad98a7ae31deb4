/*
 * Runs a dedicated HandlerThread that owns an EGL context bound to a small offscreen surface, so
 * GL work can be posted to that thread. The constructor blocks until the EGL setup it posted has
 * finished, so eglCore is set when construction returns unless the wait is interrupted. The
 * handler runs any Message whose obj is a Runnable on that thread.
 */
package app.retouch.ui.render;

import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import lib.gl.EglCore;

import java.util.concurrent.CountDownLatch;

public final class GlHandlerThreadEnv {

    // gl env.
    public EglCore eglCore;
    public EGLSurface eglSurface;

    // thread.
    public HandlerThread thread;
    public Handler handler;

    /**
     * Once true, checkNotAbandoned throws, which makes the view's posting paths fail instead of
     * queuing work.
     */
    public volatile boolean abandoned;

    public GlHandlerThreadEnv(String name, EglCore core, int tag) {
        // start thread.
        thread = new HandlerThread(name);
        thread.start();
        // init handler.
        final Looper looper = thread.getLooper();
        handler = new Handler(looper) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }
            }
        };

        // init gl env.
        final CountDownLatch initLatch = new CountDownLatch(1);
        // EGL contexts are bound per thread, so setup has to run on the handler thread itself; the
        // latch lets the calling thread wait for it.
        handler.post(() -> initEgl(null, tag, initLatch));
        try {
            initLatch.await();
        } catch (InterruptedException e) {
            Log.e("GLHandlerThreadEnv", "init: ", e);
        }
    }

    /**
     * Shares the given core's context when one is passed, and makes a 2x2 offscreen surface
     * current so the thread has a usable context before any window surface exists; the latch is
     * counted down last so waiters see the finished state.
     */
    public void initEgl(EglCore eglCore, int tag, CountDownLatch countDownLatch) {
        this.eglCore = new EglCore(eglCore == null ? null : eglCore.eglContext, tag);
        eglSurface = this.eglCore.createOffscreenSurface(2, 2);
        this.eglCore.makeCurrent(eglSurface);
        countDownLatch.countDown();
    }

    public void release() {
        // Unbinds the context first so neither surface nor core is current while being released.
        eglCore.makeNothingCurrent();
        eglCore.releaseSurface(eglSurface);
        eglCore.release();
    }

    public final void checkNotAbandoned() {
        if (abandoned) {
            throw new IllegalStateException("has abandoned.");
        }
    }
}
