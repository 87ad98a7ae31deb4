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
 * Item actions on the unresolved lists: a click shows the log; resolving one refreshes the
 * current tab and then saves.
 */
public class ResolvedItemListener implements CrashLogAdapter.ItemActionListener {

    public final CrashBrowseActivity activity;

    public ResolvedItemListener(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResolveChanged(int position, CrashLog crashLog) {
        if (activity.unresolvedTab.isSelected()) {
            CrashBrowseActivity.loadUnresolvedLogs(activity);

        } else if (activity.anrUnresolvedTab.isSelected()) {
            CrashRecorder recorder = CrashRecorder.getInstance();
            // false,false asks for unresolved entries of non-zero type; TabDUpdateTask applies
            // them only while anrUnresolvedTab is still selected.
            recorder.queryLogs(new TabDListCallback(activity), false, false);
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
