/*
 * Adapts an EditServerActivity to the renderer's render-done callback. On a visibility check, it
 * asks whether the activity is finishing and, if it is not, whether it has been destroyed.
 */
package app.editserver.cartoon;

import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;

public class ActivityVisibilityListener implements CartoonRenderer.RenderDoneListener {

    public final EditServerActivity activity;

    public ActivityVisibilityListener(EditServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibleCheck() {
        if (!activity.isFinishing()) {
            activity.isDestroyed();
        }
    }
}
