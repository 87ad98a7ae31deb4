/*
 * Click handler that hands a clear task to the record manager's executor and then asks the browser
 * to reload its events. The clear runs on the executor, while loadEvents is called at once from
 * the click.
 */
package app.lib.debug.store.ui;

import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventBrowseActivity;

import app.debug.store.ClearRecordsTask;
import app.debug.store.DebugRecordManager;

/** Clears the recorded events, then shows the list again (queued after the clearing). */
public class ClearClickListener implements View.OnClickListener {
    public final EventBrowseActivity activity;

    public ClearClickListener(EventBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DebugRecordManager manager = DebugRecordManager.getInstance();
        manager.executor.execute(new ClearRecordsTask(manager));
        EventBrowseActivity.loadEvents(activity);
    }
}
