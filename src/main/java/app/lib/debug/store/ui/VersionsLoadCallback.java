/*
 * Takes the version list a FilterEventsTask produces, which may arrive off the UI thread. It posts
 * the list to the UI thread, where it replaces the picker adapter's list and refreshes the whole
 * view.
 */
package app.lib.debug.store.ui;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.List;

import app.debug.store.ResultCallback;

/** Shows the versions with their events in the picker's list. */
public class VersionsLoadCallback implements ResultCallback<List<VersionRecord>> {
    public final EventSelectActivity activity;

    public VersionsLoadCallback(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<VersionRecord> versions) {
        // The adapter's data and its notify call must run on the UI thread.
        activity.runOnUiThread(() -> {
            activity.versionAdapter.versions = versions;
            activity.versionAdapter.notifyDataSetChanged();
        });
    }
}
