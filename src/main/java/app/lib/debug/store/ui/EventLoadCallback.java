/*
 * Result callback for loading recorded events. It posts to the UI thread, where Android adapters
 * must be changed, and there swaps the adapter's list and tells it to redraw.
 */
package app.lib.debug.store.ui;

import com.prilaren.googleanalysis.debug.activity.EventBrowseActivity;
import com.prilaren.googleanalysis.debug.bean.EventRecord;

import java.util.List;

import app.debug.store.ResultCallback;

/** Shows the recorded events, newest first, in the browser's list. */
public class EventLoadCallback implements ResultCallback<List<EventRecord>> {
    public final EventBrowseActivity activity;

    public EventLoadCallback(EventBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<EventRecord> records) {
        activity.runOnUiThread(() -> {
            // The list is used as given rather than copied, so later changes to it show up in the
            // adapter.
            activity.adapter.records = records;
            activity.adapter.notifyDataSetChanged();
        });
    }
}
