/*
 * Hosts a TextureView whose GL work runs on its own "GlThread" HandlerThread: callers post message
 * codes to RenderHandler, which creates the EglCore, wraps the shared surface field in a
 * RenderPass, draws frames through RenderListener, and tears everything down. The surface, glCore
 * and windowSurface fields are used from that handler thread. requestDraw merges pending draw
 * requests into one. Nothing renders until a setup message has built windowSurface, and
 * MSG_RELEASE ends the thread's looper.
 */
package app.view;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.gl.EglCore;
import lib.gl.egl.RenderPass;

public class RenderTextureView extends TextureView {
    public static final String TAG = RenderTextureView.class.getSimpleName();

    public RenderHandler renderHandler;
    public RenderListener renderListener;
    /**
     * The handler wraps this Surface in a RenderPass during setup. releaseSurface releases it and
     * sets it to null, so it must be assigned again before another setup can use it.
     */
    public Surface surface;

    /**
     * Any queued MSG_DRAW is removed before a new one is sent, so repeated requests made before
     * the GL thread catches up collapse into a single frame.
     */
    public void requestDraw() {
        Handler handler = renderHandler;
        if (handler != null) {
            handler.removeMessages(RenderHandler.MSG_DRAW);
            renderHandler.sendMessage(renderHandler.obtainMessage(RenderHandler.MSG_DRAW));
        }
    }

    public RenderTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The thread keeps running until MSG_RELEASE quits its looper.
        HandlerThread handlerThread = new HandlerThread("GlThread");
        handlerThread.start();
        renderHandler = new RenderHandler(handlerThread.getLooper());

        // A non-opaque TextureView lets content behind it show through transparent pixels.
        setOpaque(false);
        setSurfaceTextureListener(new TextureSurfaceListener(this));
    }

    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    public interface RenderListener {
        int onFrameSize(int width, int height);
        void onSurfaceReleased();
        void onSurfaceCreated(EglCore renderFrame);
        void onSurfaceReady(EglCore renderFrame, RenderPass renderPass);
    }

    public class RenderHandler extends Handler {
        static final int MSG_DRAW = 3;
        static final int MSG_INIT = 0;
        static final int MSG_SETUP_SURFACE = 1;
        static final int MSG_RELEASE_SURFACE = 2;
        static final int MSG_RELEASE = 4;

        public EglCore glCore;
        public RenderPass windowSurface;

        public RenderHandler(Looper looper) {
            super(looper);
        }

        /**
         * Creates the EglCore lazily so repeated init or setup messages reuse one instance.
         */
        public void notifyCreated() {
            if (glCore == null) {
                glCore = new EglCore();
            }
            if (renderListener != null) {
                renderListener.onSurfaceCreated(glCore);
            }
        }

        /**
         * Returns -1 when there is no EglCore, no window surface or no listener. Otherwise the
         * listener is called with the view size after makeCurrent and before swapBuffers, and its
         * return value is passed back.
         */
        public int drawFrame() {
            int previewWidth = -1;
            if (glCore != null) {
                // 绘制目标为 window surface
                if (windowSurface != null) {
                    windowSurface.makeCurrent();
                    if (renderListener != null) {
                        previewWidth = renderListener.onFrameSize(getWidth(), getHeight());
                    }
                    windowSurface.swapBuffers();
                }
            }
            return previewWidth;
        }

        /**
         * Any earlier RenderPass is released first, so only one wraps the surface at a time, and
         * prepare() runs on the core before the new one is built. If building it throws,
         * windowSurface stays null, onSurfaceReady is skipped and later draws return -1.
         */
        public void setupSurface() {
            if (glCore == null) {
                notifyCreated();
            }
            if (windowSurface != null) {
                windowSurface.release();
                windowSurface = null;
            }
            glCore.prepare();
            try {
                windowSurface = new RenderPass(glCore, surface, false);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (renderListener != null) {
                renderListener.onSurfaceReady(glCore, windowSurface);
            }
            drawFrame();
        }

        /**
         * glCore stays alive so a later setup can reuse it; only MSG_RELEASE destroys the core.
         */
        public void releaseSurface() {
            if (surface != null) {
                surface.release();
                surface = null;
            }
            if (windowSurface != null) {
                windowSurface.release();
                windowSurface = null;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_INIT:
                        notifyCreated();
                        break;
                    case MSG_SETUP_SURFACE:
                        setupSurface();
                        break;
                    case MSG_RELEASE_SURFACE:
                        releaseSurface();
                        break;
                    case MSG_DRAW:
                        drawFrame();
                        break;
                    // Teardown runs in order: surfaces first, then the EGL core, then the listener
                    // is told, and last the looper quits so this thread handles no further
                    // messages.
                    case MSG_RELEASE:
                        releaseSurface();
                        if (glCore != null) {
                            glCore.release();
                            glCore = null;
                        }
                        if (renderListener != null) {
                            renderListener.onSurfaceReleased();
                        }
                        Looper looper = Looper.myLooper();
                        looper.quit();
                    default:
                        break;
                }
            } catch (Throwable throwable) {
                // errors on the GL thread are ignored
            }
        }
    }
}
