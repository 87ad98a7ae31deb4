/*
 * Receives export progress in microseconds and an end notice carrying the config, the cause and
 * the output Uri.
 */
package app.export.pipeline;

import android.net.Uri;

public interface ExportCallback {

    void onProgressed(long currentUs, long totalUs);

    void onEnd(ExportConfig config, EndCause endCause, Uri outputUri);

}
