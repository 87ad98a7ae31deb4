/*
 * Refreshes the edit activity's renderer. When HomeCartoonHolder reports type -1, it unhides the
 * renderer and requests a frame on the calling thread. Otherwise it posts renderFrame to the
 * render view's own handler, which also applies the selected background before requesting the
 * frame.
 */
package app.editserver.cartoon;

import android.os.Handler;

import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;

import app.data.HomeCartoonHolder;

import prilaren.com.pack.video.commonrender.CommonTextureView;

public class RenderUpdateTask implements Runnable {

    public final EditServerActivity activity;

    public RenderUpdateTask(EditServerActivity activity) {
        this.activity = activity;
    }

    public void renderFrame() {
        activity.renderer.hidden = false;
        activity.renderer.setBackground(activity.selectedBgItem, true);
        // needsBgRefresh is raised only when the selected index differs from the one stored on the
        // previous frame. The index is then saved in unusedCounter for the next comparison.
        if (activity.renderer.unusedCounter != activity.selectedIndex) {
            activity.renderer.needsBgRefresh = true;
        }
        activity.renderer.unusedCounter = activity.selectedIndex;
        activity.renderer.renderView.requestRender();
    }

    @Override
    public void run() {
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            activity.renderer.hidden = false;
            activity.renderer.renderView.requestRender();
        } else {
            CommonTextureView renderView = activity.renderer.renderView;
            Runnable runnable = (this::renderFrame);
            Handler handler = renderView.renderHandler;
            // If the render view has no handler yet, the refresh is skipped.
            if (handler != null) {
                handler.post(runnable);
            }
        }
    }
}
