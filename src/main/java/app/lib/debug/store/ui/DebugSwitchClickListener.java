/*
 * Click handler that flips the view's selected state and copies it into the manager's
 * eventsEnabled flag before recolouring the screen. The view's selection decides the new value.
 */
package app.lib.debug.store.ui;

import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

import app.debug.store.DebugRecordManager;

/** Turns event recording on or off. */
public class DebugSwitchClickListener implements View.OnClickListener {
    public final EventSelectActivity activity;

    public DebugSwitchClickListener(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Flipped first, so the reads below see the new state.
        v.setSelected(!v.isSelected());
        DebugRecordManager.getInstance().eventsEnabled = v.isSelected();
        activity.updateStateColors();
    }
}
