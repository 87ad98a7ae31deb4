/*
 * Click handler that opens the activity's overlay dialog with the record manager's versionRecords,
 * the versions offered for picking.
 */
package app.lib.debug.store.ui;

import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

import app.debug.store.DebugRecordManager;

/** Opens the version filter with every recorded version. */
public class FilterClickListener implements View.OnClickListener {
    public final EventSelectActivity activity;

    public FilterClickListener(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.overlayDialog.show(DebugRecordManager.getInstance().versionRecords);
    }
}
