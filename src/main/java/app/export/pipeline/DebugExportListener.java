/*
 * Passes export progress and the end result to the test activity's progress text, with every view
 * change posted to the UI thread. On end it re-enables the reverse-export button set. A failed
 * export is only logged, with no toast. Progress updates are posted at most once per 40 ms.
 */
package app.export.pipeline;

import android.net.Uri;
import android.util.Log;

import com.prilaren.vavcomposition.export.TestExportActivity;

public class DebugExportListener implements ExportCallback {
    public final TestExportActivity activity;
    public long lastProgressMs;

    public DebugExportListener(TestExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd(ExportConfig config, EndCause cause, Uri dest) {
        Log.e("TestExportActivity", "onEnd: " + cause);
        activity.runOnUiThread(() -> {
            activity.exportProgressText.setText(cause.toString());
            // Code 1000 plays the result, while 1006 is logged as an error and the cause stays
            // shown in the progress text.
            if (cause.errCode == 1000) {
                TestExportActivity.startPlaying(activity, config.destPath);
            } else if (cause.errCode == 1006) {
                Log.e("TestExportActivity", "onEnd: export failed: " + cause);
            }
            // These run whatever the cause: export and destroy become usable again and cancel is
            // disabled.
            activity.reverseExportButton.setEnabled(true);
            activity.reverseCancelButton.setEnabled(false);
            activity.reverseDestroyButton.setEnabled(true);
        });
    }

    @Override
    public void onProgressed(long curUs, long totalUs) {
        long curMs = System.currentTimeMillis();
        // Example: after a shown update, calls at 30 ms and 50 ms later. The 30 ms call is
        // dropped; the 50 ms call is shown and restarts the window.
        if (curMs - lastProgressMs > 40L) {
            activity.runOnUiThread(() ->
                    activity.exportProgressText.setText(
                            "curUs->" + curUs + " totalUs->" + totalUs
                                    + "\nprogress->" + (curUs * 1f / totalUs * 100) + "%"));
            lastProgressMs = curMs;
        }
    }
}
