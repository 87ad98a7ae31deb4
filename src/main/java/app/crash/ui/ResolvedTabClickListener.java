/*
 * Handles the resolved-tab click. It skips repeat clicks and moves the selection to the clicked
 * view. It then queries resolved type-0 logs and sends them to TabAListCallback.
 */
package app.crash.ui;

import android.view.View;

import app.crash.CrashRecorder;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

public class ResolvedTabClickListener implements View.OnClickListener {

    public final CrashBrowseActivity activity;

    public ResolvedTabClickListener(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.isSelected()) {
            return;
        }

        CrashBrowseActivity.clearTabSelection(activity);
        // Selection is set before the query because TabAUpdateTask applies results only while
        // resolvedTab is selected.
        v.setSelected(true);
        activity.updateTabColors();

        CrashRecorder recorder = CrashRecorder.getInstance();
        recorder.queryLogs(new TabAListCallback(activity), true, true);
    }

}
