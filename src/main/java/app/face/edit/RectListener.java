/*
 * LayerRenderer listener that passes each rectangle array from the renderer straight to
 * AddAllEditActivity's rectView through setRect.
 */
package app.face.edit;

import com.calvinia.face.app.feature.add.AddAllEditActivity;

import app.face.edit.render.LayerRenderer;

public class RectListener implements LayerRenderer.Listener {
    public final AddAllEditActivity activity;

    public RectListener(AddAllEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void applyRect(float[] newRect) {
        activity.binding.rectView.setRect(newRect);
    }
}
