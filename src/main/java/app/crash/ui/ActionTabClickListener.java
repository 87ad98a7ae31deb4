/*
 * Handles a tab click. A click on the tab already selected is ignored. Otherwise the clicked view
 * takes the selection, the tab colors are refreshed, and loadAnrLogs runs.
 */
package app.crash.ui;

import android.view.View;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

public class ActionTabClickListener implements View.OnClickListener {

    public final CrashBrowseActivity activity;

    public ActionTabClickListener(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Returning early stops a repeat click from starting another load.
        if (v.isSelected()) {
            return;
        }

        CrashBrowseActivity.clearTabSelection(activity);
        v.setSelected(true);
        activity.updateTabColors();

        CrashBrowseActivity.loadAnrLogs(activity);
    }
}
