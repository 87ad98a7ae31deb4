/*
 * Render-done listener that hides the loading overlay, stopping the loading animation and hiding
 * its layout.
 */
package app.editserver.result;

import android.view.View;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import app.editor.render.server.ServerRenderer;

public class EditRenderCallback implements ServerRenderer.RenderDoneListener {

    public final EditServerResultActivity activity;

    public EditRenderCallback(EditServerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void hideLoading() {
        // A callback that comes after the screen is finishing or destroyed leaves the views
        // untouched.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.binding.loadingView.cancelAnimation();
        activity.binding.rlLoading.setVisibility(View.GONE);
    }
}
