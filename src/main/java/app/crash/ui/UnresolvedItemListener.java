/*
 * Connects adapter item events to the crash recorder and to the activity's one shared log dialog.
 */
package app.crash.ui;

import app.crash.CrashRecorder;
import app.crash.FlushTask;

import com.prilaren.crash.acitivity.CrashBrowseActivity;
import com.prilaren.crash.adapter.CrashLogAdapter;
import com.prilaren.crash.bean.CrashLog;

/**
 * Item actions on the resolved lists: a click shows the log; unresolving one refreshes the
 * resolved tab and then saves.
 */
public class UnresolvedItemListener implements CrashLogAdapter.ItemActionListener {

    public final CrashBrowseActivity activity;

    public UnresolvedItemListener(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResolveChanged(int position, CrashLog crashLog) {
        if (activity.resolvedTab.isSelected()) {
            CrashRecorder recorder = CrashRecorder.getInstance();
            // true,true asks for resolved type-0 entries; TabAUpdateTask applies them only while
            // resolvedTab is still selected.
            recorder.queryLogs(new TabAListCallback(activity), true, true);

        } else if (activity.anrResolvedTab.isSelected()) {
            CrashBrowseActivity.loadAnrLogs(activity);
        }

        CrashRecorder recorder = CrashRecorder.getInstance();
        // Queued, not awaited; the UI thread never blocks on the save.
        recorder.executor.execute(new FlushTask(recorder));
    }

    @Override
    public void onItemClick(int position, CrashLog crashLog) {
        // Built lazily and kept on the activity, so every item click reuses one dialog.
        if (activity.dialog == null) {
            activity.dialog = new CrashLogDialog(activity);
        }
        // Set before show so that onStart, which runs inside show, displays this log.
        activity.dialog.crashLog = crashLog;
        activity.dialog.show();
    }
}
