/*
 * Feeds drag positions to the renderer. Each point is posted to the texture view's render thread,
 * which sets it as the renderer's current point and requests a render. Starting a drag removes the
 * savedPaths entry keyed by activity.currentIndex.
 */
package app.editserver.result;

import android.graphics.PointF;
import android.os.Handler;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import app.editor.render.server.DragPointView;

import prilaren.com.pack.video.commonrender.CommonTextureView;

public class PointDragListener implements DragPointView.DragListener {

    public final EditServerResultActivity activity;

    public PointDragListener(EditServerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrag(PointF point) {
        CommonTextureView renderView = activity.renderer.renderView;
        Runnable runnable = () -> {
            // The check runs on the render thread when the post executes, since the activity may
            // have closed after the drag was posted.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (activity.renderer != null && point != null) {
                activity.renderer.currPointProgram.setCurrPoint(point);
                activity.renderer.requestRender();
            }
        };
        Handler handler = renderView.renderHandler;
        // Without a render handler, the drag point is dropped rather than queued.
        if (handler != null) {
            handler.post(runnable);
        }
    }

    @Override
    public void onDragStart() {
        activity.savedPaths.remove(Integer.valueOf(activity.currentIndex));
    }
}
