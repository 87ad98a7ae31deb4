/*
 * Mirrors the render's selection rect onto the edit border: each change makes the border visible
 * (0) while editing or invisible (4) otherwise, then passes the rect array on.
 */
package app.haircut.edit;

import com.calvinia.face.app.feature.haircut.HairEditActivity;

import app.haircut.render.HairRenderState;

public class RectChangeForwarder implements HairRenderState.SelectionListener {
    public final HairEditActivity activity;

    public RectChangeForwarder(HairEditActivity activity) {
        this.activity = activity;
    }

    public void onRectChanged(boolean isEditing, float[] rect) {
        activity.binding.editBorder.setVisibility(isEditing ? 0 : 4);
        activity.binding.editBorder.setRect(rect);
    }
}
