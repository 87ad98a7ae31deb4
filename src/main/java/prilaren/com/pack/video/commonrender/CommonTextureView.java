/*
 * Shows a GLRenderer's output in a TextureView, running EGL set-up and drawing on a dedicated
 * handler thread. Messages to RenderHandler create the EGL window surface over the view's Surface,
 * draw frames, release the surface or shut the thread down. requestRender collapses draw requests
 * into one pending message. snapshot renders once at a chosen size and reads the pixels into a
 * Bitmap.
 */
package prilaren.com.pack.video.commonrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import glkit.api.GLRenderer;
import gpu.image.android.render.view.GLSurfaceTextureListener;
import lib.gl.EglCore;
import render.framebuffer.FrameBuffer;
import glkit.render.QuadRenderer;
import lib.gl.egl.RenderPass;
import app.model.gl.GlUtils;

public class CommonTextureView extends TextureView {
    public static final String TAG = CommonTextureView.class.getSimpleName();
    public RenderHandler renderHandler;
    public GLRenderer render;
    public Surface surface;

    public class RenderHandler extends Handler {
        public EglCore eglCore;
        public RenderPass eglSurface;

        public RenderHandler(Looper looper) {
            super(looper);
        }

        public void initEgl() {
            // The EGL core is made once and kept when the window surface is rebuilt; only the
            // surface is recreated here.
            if (this.eglCore == null) {
                this.eglCore = new EglCore();
            }
            RenderPass renderPass = this.eglSurface;
            if (renderPass != null) {
                renderPass.release();
                this.eglSurface = null;
            }
            this.eglCore.prepare();
            try {
                this.eglSurface = new RenderPass(this.eglCore, CommonTextureView.this.surface, false);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            this.eglSurface.makeCurrent();
            // The renderer sets up its GL data while the new context is current, and a first frame
            // is drawn at once.
            CommonTextureView.this.render.initDataOnGL();
            drawFrame();
        }

        public int drawFrame() {
            // Returns -1 when EGL or the renderer is not ready; otherwise returns the value from
            // renderOnGL, drawn at the view's current width and height.
            if (this.eglCore != null && this.eglSurface != null && CommonTextureView.this.render != null) {
                this.eglSurface.makeCurrent();
                int renderOnGL = CommonTextureView.this.render.renderOnGL(CommonTextureView.this.getWidth(), CommonTextureView.this.getHeight(), false);
                this.eglSurface.swapBuffers();
                if (CommonTextureView.this.render != null) {
                    CommonTextureView.this.render.onRenderDone();
                }
                return renderOnGL;
            }
            return -1;
        }

        // 0 and 3: set up the EGL surface, 1: release the surface, 2: release EGL and quit, 4: draw a frame
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            // Any error in a message is caught and dropped, so a failed step leaves the thread
            // running for later messages.
            try {
                int i = message.what;
                if (i == 0) {
                    initEgl();
                } else if (i != 1) {
                    if (i == 2) {
                        if (this.eglSurface != null) {
                            this.eglSurface.release();
                            this.eglSurface = null;
                        }
                        if (this.eglCore != null) {
                            this.eglCore.release();
                            this.eglCore = null;
                        }
                        // Quitting the looper ends the GL thread, and messages sent after this are
                        // not handled.
                        Looper.myLooper().quit();
                    } else if (i != 3) {
                        if (i == 4) {
                            drawFrame();
                        }
                    } else {
                        initEgl();
                    }
                } else {
                    // The view's Surface and the EGL window surface are released but eglCore is
                    // kept, so a later set-up message reuses the same core.
                    if (CommonTextureView.this.surface != null) {
                        CommonTextureView.this.surface.release();
                        CommonTextureView.this.surface = null;
                    }
                    if (this.eglSurface != null) {
                        this.eglSurface.release();
                        this.eglSurface = null;
                    }
                }
            } catch (Throwable e) {
                String tag = CommonTextureView.TAG;
            }
        }
    }

    public CommonTextureView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initHandler();
    }

    /**
     * Runs on the calling thread rather than through the handler, making the context current
     * there; returns null when EGL or the renderer is not ready.
     */
    public Bitmap snapshot(int i, int i2) {
        if (this.renderHandler.eglCore != null && this.renderHandler.eglSurface != null && this.render != null) {
            // A pending draw is dropped so it does not run between this render and the read-back.
            this.renderHandler.removeMessages(4);
            this.renderHandler.eglSurface.makeCurrent();
            // Renders at the requested size with the flag set to true, then copies the result
            // through a temporary frame buffer with a quad draw.
            int renderOnGL = this.render.renderOnGL(i, i2, true);
            FrameBuffer frameBuffer = new FrameBuffer();
            frameBuffer.setSize(i, i2);
            QuadRenderer quadRenderer = new QuadRenderer();
            GLES20.glViewport(0, 0, i, i2);
            quadRenderer.draw(null, null, GlUtils.IDENTITY_MATRIX, null, renderOnGL, -1, 0.0f, 0.0f, 0, true);
            // Reads i by i2 pixels while the temporary buffer is still bound; the buffer and quad
            // are released afterwards.
            Bitmap readBitmap = GlUtils.readBitmap(i, i2, true);
            frameBuffer.unbind();
            quadRenderer.release();
            frameBuffer.release();
            return readBitmap;
        }
        return null;
    }

    public final void initHandler() {
        // Each view starts its own GlThread, and the handler on its looper runs every message in
        // order on that thread.
        HandlerThread handlerThread = new HandlerThread("GlThread");
        handlerThread.start();
        this.renderHandler = new RenderHandler(handlerThread.getLooper());
        // Non-opaque, so transparent pixels in the output let content behind the view show
        // through.
        setOpaque(false);
        setSurfaceTextureListener(new GLSurfaceTextureListener(this));
    }

    public void requestRender() {
        RenderHandler renderHandler = this.renderHandler;
        if (renderHandler != null) {
            // Removing any pending draw first means several calls made before the GL thread
            // catches up still lead to one draw.
            renderHandler.removeMessages(4);
            this.renderHandler.sendMessage(this.renderHandler.obtainMessage(4));
        }
    }

    /**
     * Must be set before a set-up message is handled, since initEgl calls the renderer without a
     * null check.
     */
    public void setRender(GLRenderer render) {
        this.render = render;
    }
}
