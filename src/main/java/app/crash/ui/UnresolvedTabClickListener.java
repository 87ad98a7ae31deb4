/*
 * Handles the unresolved-tab click. It skips repeat clicks and moves the selection to the clicked
 * view. It then queries unresolved entries of non-zero type and sends them to TabDListCallback.
 */
package app.crash.ui;

import android.view.View;

import app.crash.CrashRecorder;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

public class UnresolvedTabClickListener implements View.OnClickListener {

    public final CrashBrowseActivity activity;

    public UnresolvedTabClickListener(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.isSelected()) {
            return;
        }

        CrashBrowseActivity.clearTabSelection(activity);
        // Selection is set before the query because TabDUpdateTask applies results only while
        // anrUnresolvedTab is selected.
        v.setSelected(true);
        activity.updateTabColors();

        CrashRecorder recorder = CrashRecorder.getInstance();
        recorder.queryLogs(new TabDListCallback(activity), false, false);
    }

}
