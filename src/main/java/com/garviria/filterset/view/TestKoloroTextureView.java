/*
 * A transparent TextureView that draws the output of a KoloroFilterGroupRender on its own GL
 * thread. The constructor starts a HandlerThread and installs a surface listener. GL work is done
 * by sending RenderHandler messages: create the EGL core, set up a render pass on the surface
 * field and draw once, render a frame, release the surface, or release everything and stop the
 * thread. The surface, filterGroupRender and rendererSink fields are shared between the view and
 * the GL thread.
 */
package com.garviria.filterset.view;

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

import app.texture.KoloroSurfaceListener;

import lib.gl.EglCore;
import glkit.render.QuadRenderer;
import lib.gl.egl.RenderPass;

import app.model.gl.GlUtils;

import prilaren.com.pack.bean.koloro.KoloroFilterGroupRender;

public class TestKoloroTextureView extends TextureView {
    public final static String TAG = TestKoloroTextureView.class.getSimpleName();

    public Surface surface;
    public RenderHandler renderHandler;
    public QuadRenderer rendererSink;
    public RenderCallback callback;
    public KoloroFilterGroupRender filterGroupRender;

    public TestKoloroTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Each instance starts its own GL thread here, and that thread runs until a RELEASE
        // message quits its looper.
        startRenderThread();
    }

    public static void runSafely(Runnable runnable) {
        // Runs the runnable only if it is not null.
        if (runnable != null) {
            runnable.run();
        }
    }

    public final void startRenderThread() {
        HandlerThread glThread = new HandlerThread("GlThread");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // running.
        glThread.start();
        renderHandler = new RenderHandler(glThread.getLooper());
        // Not opaque, so pixels the renderer leaves transparent show what is behind the view.
        setOpaque(false);
        setSurfaceTextureListener(new KoloroSurfaceListener(this));
    }

    // Replaces any pending render request with a new one on the GL thread
    public void requestRender() {
        // renderHandler is set in the constructor, so this check only matters if the field is
        // cleared later.
        if (renderHandler != null) {
            renderHandler.removeMessages(RenderHandler.REQUEST_RENDER);
            renderHandler.sendMessage(renderHandler.obtainMessage(RenderHandler.REQUEST_RENDER));
        }
    }

    public KoloroFilterGroupRender getFeatureRender() {
        return filterGroupRender;
    }

    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }

    public interface RenderCallback {

    }

    /**
     * Its methods touch eglCore and surfaceRender, and when they are reached through messages they
     * run on the GL thread that owns the looper.
     */
    public class RenderHandler extends Handler {
        /**
         * Message codes read by handleMessage, which sends each to one of its cases.
         */
        private final static int CREATE_EGL = 0;
        private final static int RELEASE_SURFACE = 1;
        private final static int RELEASE = 2;
        private final static int SETUP_SURFACE = 3;
        private final static int REQUEST_RENDER = 4;

        public EglCore eglCore;
        public RenderPass surfaceRender;

        public RenderHandler(Looper looper) {
            super(looper);
        }

        /**
         * Draws only when the EGL core, the render pass and the filter renderer all exist, and
         * returns -1 otherwise. It makes the surface current, renders the filter at the view's
         * current size, draws the resulting texture with the identity matrix, then swaps buffers.
         */
        public final int renderFrame() {
            if (eglCore != null && surfaceRender != null && filterGroupRender != null) {
                surfaceRender.makeCurrent();
                int textureID = filterGroupRender.render(TestKoloroTextureView.this.getWidth(), TestKoloroTextureView.this.getHeight());
                rendererSink.draw(null, null,
                        GlUtils.IDENTITY_MATRIX, null, textureID,
                        -1, 0f, 0f, 0, true);
                surfaceRender.swapBuffers();
                return textureID;
            }
            return -1;
        }

        /**
         * Keeps an existing EGL core but always drops the old render pass before building a new
         * one on the current surface. If building it fails, surfaceRender stays null, so later
         * renderFrame calls return -1 until setup succeeds.
         */
        public final void setupGl() {
            if (eglCore == null) {
                eglCore = new EglCore();
            }
            if (surfaceRender != null) {
                surfaceRender.release();
                surfaceRender = null;
            }

            eglCore.prepare();

            try {
                surfaceRender = new RenderPass(eglCore, surface, false);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            renderFrame();
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case CREATE_EGL:
                        if (eglCore == null) {
                            eglCore = new EglCore();
                        }
                        break;
                    // Keeps the EGL core so that a later SETUP_SURFACE can reuse it with a new
                    // surface.
                    case RELEASE_SURFACE:
                        if (surface != null) {
                            surface.release();
                            surface = null;
                        }
                        if (surfaceRender != null) {
                            surfaceRender.release();
                            surfaceRender = null;
                        }
                        break;
                    case SETUP_SURFACE:
                        setupGl();
                        break;
                    case REQUEST_RENDER:
                        renderFrame();
                        break;
                    case RELEASE:
                        // The render pass is released before the EGL core it was built on.
                        if (surfaceRender != null) {
                            surfaceRender.release();
                            surfaceRender = null;
                        }
                        if (eglCore != null) {
                            eglCore.release();
                            eglCore = null;
                        }

                        // The handler runs on its own looper, so this quits the GL thread;
                        // messages sent after this are not delivered.
                        Looper myLooper = Looper.myLooper();
                        myLooper.quit();
                        break;
                }
            } catch (Throwable e) {
                // Errors on the GL thread are ignored
            }
        }
    }
}
