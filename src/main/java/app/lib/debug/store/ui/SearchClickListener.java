/*
 * Runs the picker's keyword search off the UI thread: each click reads the keyword box, trims it,
 * and hands it with a VersionsLoadCallback to a FilterEventsTask on the shared manager's executor.
 */
package app.lib.debug.store.ui;

import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

import app.debug.store.DebugRecordManager;
import app.debug.store.FilterEventsTask;

/** Shows only the events whose name holds the keyword (all for an empty keyword). */
public class SearchClickListener implements View.OnClickListener {
    public final EventSelectActivity activity;

    public SearchClickListener(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DebugRecordManager manager = DebugRecordManager.getInstance();
        // Trimming makes a keyword of only spaces search the same as an empty one.
        manager.executor.execute(new FilterEventsTask(manager, activity.keywordInput.getText().toString().trim(),
                new VersionsLoadCallback(activity)));
    }
}
