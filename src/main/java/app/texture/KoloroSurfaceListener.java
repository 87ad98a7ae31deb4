/*
 * Drives the render thread of a TestKoloroTextureView from the TextureView surface lifecycle.
 * Availability and destruction each send a message to the view's renderHandler, and availability
 * then reuses the size-change path. That path swaps in a new Surface, sends another message and
 * posts a setup task. The task makes the render surface current, creates fresh renderers and, when
 * a callback is set, loads the activity's bitmap and parameters and requests a first frame.
 */
package app.texture;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.garviria.filterset.view.TestKoloroTextureView;

import app.activity.KoloroViewCallback;

import glkit.render.QuadRenderer;

import lib.gl.EglCore;

import prilaren.com.pack.bean.koloro.KoloroFilterGroupRender;

public class KoloroSurfaceListener implements TextureView.SurfaceTextureListener {
    public final TestKoloroTextureView textureView;

    public KoloroSurfaceListener(TestKoloroTextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        Handler handler = textureView.renderHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0));
        }
        // Sharing the size-change path gives the first surface the same Surface wrapping and setup
        // as every later resize.
        onSurfaceTextureSizeChanged(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        Handler handler = textureView.renderHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(1));
        }
        // Returning false tells the TextureView not to release the SurfaceTexture by itself after
        // this call.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        // The previous Surface is released before it is replaced, so repeated resizes leave only
        // one live Surface on the view.
        if ((textureView.surface) != null) {
            (textureView.surface).release();
        }
        textureView.surface = new Surface(surface);
        Handler handler = textureView.renderHandler;
        // Like the sends above, the message and the post below run only when renderHandler exists.
        if (handler == null) {
            return;
        }
        // This message and the task below go to the same handler queue without delay, so the
        // message is handled before the task.
        handler.sendMessage(handler.obtainMessage(3));
        textureView.renderHandler.post(new Runnable() {
            @Override
            public void run() {
                (textureView.renderHandler.surfaceRender).makeCurrent();
                // The renderers are rebuilt on every size change, after the render surface has
                // been made current, so they are created on the render thread with its context
                // active.
                textureView.rendererSink = new QuadRenderer();
                textureView.filterGroupRender = new KoloroFilterGroupRender();
                TestKoloroTextureView.RenderCallback callback = textureView.callback;
                if (callback != null) {
                    EglCore eglCore = (textureView.renderHandler.eglCore);
                    // The cast assumes a KoloroViewCallback; any other RenderCallback
                    // implementation would throw a ClassCastException here.
                    KoloroViewCallback callback1 = (KoloroViewCallback) callback;

                    (callback1.activity.binding.textureView.getFeatureRender()).setBitmap((callback1.activity.bitmap));
                    (callback1.activity.binding.textureView.getFeatureRender()).setParam((callback1.activity.getParam()), (callback1.activity.binding.textureView.getWidth()), (callback1.activity.binding.textureView.getHeight()));
                    (callback1.activity.binding.textureView.getFeatureRender()).onOutputSizeChanged(callback1.activity.binding.textureView.getWidth(), callback1.activity.binding.textureView.getHeight());
                    // Bitmap, parameters and output size are all set before the render request, so
                    // the first frame uses them.
                    callback1.activity.binding.textureView.requestRender();
                }
            }
        });
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }
}
