/*
 * Relays export progress and the end result to the test activity's widgets, posting every view
 * change to the UI thread. Progress text is refreshed at most once per 40 ms. The end callback
 * restores the export and destroy buttons and disables cancel.
 */
package app.export.pipeline;

import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.prilaren.vavcomposition.export.TestExportActivity;

public class ActivityExportListener implements ExportCallback {
    public final TestExportActivity activity;
    public long lastProgressMs;

    public ActivityExportListener(TestExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd(ExportConfig config, EndCause cause, Uri dest) {
        Log.e("TestExportActivity", "onEnd: " + cause);
        activity.runOnUiThread(() -> {
            activity.exportProgressText.setText(cause.toString());
            // Code 1000 plays the written file at config.destPath. Code 1006 shows a short failure
            // toast. Any other code leaves only the cause text on screen.
            if (cause.errCode == 1000) {
                TestExportActivity.startPlaying(activity, config.destPath);
            } else if (cause.errCode == 1006) {
                Toast.makeText(activity, "export failed.", Toast.LENGTH_SHORT).show();
            }
            activity.exportButton.setEnabled(true);
            activity.cancelExportButton.setEnabled(false);
            activity.destroyExportButton.setEnabled(true);
        });
    }

    @Override
    public void onProgressed(long curUs, long totalUs) {
        long curMs = System.currentTimeMillis();
        // With lastProgressMs starting at zero, the first call always passes. Later calls made
        // within 40 ms of the last shown update are dropped.
        if (curMs - lastProgressMs > 40L) {
            activity.runOnUiThread(() ->
                    activity.exportProgressText.setText(
                            "curUs->" + curUs + " totalUs->" + totalUs
                                    + "\nprogress->" + (curUs * 1f / totalUs * 100) + "%"));
            // Updated only when an update is posted, so the window is measured from the last value
            // actually shown.
            lastProgressMs = curMs;
        }
    }
}
