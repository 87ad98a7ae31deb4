/*
 * Connects the surface lifecycle to the view's GL thread. On creation it builds the
 * GlHandlerThreadEnv once and reuses it, clears queued draws, queues initGl on the GL thread and
 * starts image decoding on a background executor, whose texture upload later reaches the same
 * thread after initGl. On destruction it queues release on the GL thread; both callbacks reset
 * frameScheduled so the next surface's first frame shows the unfiltered texture again.
 */
package app.retouch.ui.render;

import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;

import app.retouch.ui.RetouchAlphaController;
import app.util.ThreadUtils;

public class RetouchSurfaceCallback implements SurfaceHolder.Callback {

    public final RetouchSurfaceView retouchView;

    public RetouchSurfaceCallback(RetouchSurfaceView surfaceView) {
        this.retouchView = surfaceView;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        Log.w("FaceRetouchView", "surfaceCreated: ");
        // init gl env.
        if (retouchView.glThread == null) {
            retouchView.glThread = new GlHandlerThreadEnv("", null, 0);
        }
        retouchView.eglCore = retouchView.glThread.eglCore;
        Surface surface = holder.getSurface();

        // drop pending draw requests.
        GlHandlerThreadEnv glThread = retouchView.glThread;
        if (glThread != null) {
            glThread.checkNotAbandoned();
            // Message code 1 carries draw requests from requestRender; one left over from an
            // earlier surface would otherwise run before initGl.
            glThread.handler.removeMessages(1);
        }

        // gl stuff.
        retouchView.runOnGlThread(() -> retouchView.initGl(surface));
        // load image.
        ThreadUtils.executor.execute(retouchView::loadImage);
        retouchView.frameScheduled = false;
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        Log.w("FaceRetouchView", "surfaceDestroyed: ");
        // Makes the controller's overlay visible again; the next surface's first frame restarts
        // the fade.
        if (retouchView.surfaceInputCallback != null) {
            ((RetouchAlphaController) retouchView.surfaceInputCallback).activity.overlayView.setVisibility(View.VISIBLE);
        }
        retouchView.frameScheduled = false;
        retouchView.runOnGlThread(retouchView::release);
    }
}
