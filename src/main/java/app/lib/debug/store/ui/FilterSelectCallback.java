/*
 * Receives the versions picked in the filter dialog and queues a filter task on the record
 * manager's executor. The task's result goes to a new VersionsLoadCallback for the same activity,
 * so the work stays off the click path.
 */
package app.lib.debug.store.ui;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

import java.util.List;

import app.debug.store.DebugRecordManager;
import app.debug.store.FilterVersionsTask;
import app.debug.store.ResultCallback;

/** Shows only the versions picked in the filter (all when none is picked). */
public class FilterSelectCallback implements ResultCallback<List<String>> {
    public final EventSelectActivity activity;

    public FilterSelectCallback(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<String> versions) {
        DebugRecordManager manager = DebugRecordManager.getInstance();
        manager.executor.execute(new FilterVersionsTask(manager, versions, new VersionsLoadCallback(activity)));
    }
}
