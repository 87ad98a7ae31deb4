/*
 * Passes drag positions to the renderer. Each point is posted to the texture view's render thread,
 * where it becomes the renderer's current point and a render is requested. Starting a drag removes
 * the savedPaths entry keyed by activity.currentIndex.
 */
package app.editserver.result;

import android.graphics.PointF;
import android.os.Handler;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import app.editor.render.server.DragPointView;

import prilaren.com.pack.video.commonrender.CommonTextureView;

public class TextureDragListener implements DragPointView.DragListener {

    public final EditServerResultActivity activity;

    public TextureDragListener(EditServerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrag(PointF point) {
        CommonTextureView renderView = activity.renderer.renderView;
        Runnable runnable = () -> {
            // The activity is checked when the post runs on the render thread, since it may have
            // finished after the drag was posted.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (activity.renderer != null && point != null) {
                activity.renderer.currPointProgram.setCurrPoint(point);
                activity.renderer.requestRender();
            }
        };
        Handler handler = renderView.renderHandler;
        // A texture view without a render handler simply loses this drag position.
        if (handler != null) {
            handler.post(runnable);
        }
    }

    @Override
    public void onDragStart() {
        activity.savedPaths.remove(Integer.valueOf(activity.currentIndex));
    }
}
