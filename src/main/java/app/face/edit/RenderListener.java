/*
 * GL callbacks for AddResultActivity's surface. initDataOnGL sets glReady, which
 * ProgressUpdateTask waits for before advancing time. renderOnGL draws the project at the
 * activity's elapsedTime, or returns -1 when there is no project. Touches are not consumed, and
 * onRenderDone does nothing.
 */
package app.face.edit;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.calvinia.face.app.feature.add.AddResultActivity;

import glkit.api.GLRenderer;

public class RenderListener implements GLRenderer {
    public final AddResultActivity activity;

    public RenderListener(AddResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void initDataOnGL() {
        activity.glReady = true;
    }

    @Override
    public int renderOnGL(int width, int height, boolean flag) {
        if (activity.project == null) return -1;
        return activity.renderer.render(width, height, activity.elapsedTime, true);
    }

    @Override
    public void onRenderDone() {

    }

    @Override
    public boolean onTouch(@NonNull MotionEvent event) {
        return false;
    }
}
