/*
 * Resumes rendering once it runs, by posting to the texture view's render thread. There it clears
 * the renderer's notReady flag and reapplies the render mode for activity.currentIndex. If the
 * view has no render handler yet, nothing is posted and the renderer keeps its not-ready state.
 */
package app.editserver.result;

import android.os.Handler;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import prilaren.com.pack.video.commonrender.CommonTextureView;

public class DelayedRedrawRunnable implements Runnable {

    public final EditServerResultActivity activity;

    public DelayedRedrawRunnable(EditServerResultActivity activity) {
        this.activity = activity;
    }

    public void resumeRendering() {
        activity.renderer.notReady = false;
        // The mode is taken from currentIndex when the posted call runs on the render thread, not
        // when this runnable was created.
        activity.renderer.setRenderMode(activity.currentIndex);
    }

    @Override
    public void run() {
        CommonTextureView renderView = activity.renderer.renderView;
        Runnable runnable = this::resumeRendering;
        Handler handler = renderView.renderHandler;
        if (handler != null) {
            handler.post(runnable);
        }
    }
}
