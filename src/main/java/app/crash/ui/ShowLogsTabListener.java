/*
 * Handles a tab click. A click on the tab already selected is ignored. Otherwise the clicked view
 * takes the selection, the tab colors are refreshed, and loadUnresolvedLogs runs.
 */
package app.crash.ui;

import android.view.View;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

public class ShowLogsTabListener implements View.OnClickListener {

    public final CrashBrowseActivity activity;

    public ShowLogsTabListener(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.isSelected()) {
            return;
        }

        CrashBrowseActivity.clearTabSelection(activity);
        v.setSelected(true);
        activity.updateTabColors();

        // Called after the selection changes, so the newly selected tab is in place before its
        // logs load.
        CrashBrowseActivity.loadUnresolvedLogs(activity);
    }
}
