/*
 * Callback pair for ad results: either a loaded view, which may be null, or a close.
 */
package ads.display;

import android.view.View;

public interface AdListener {
    void onAdLoaded(View adView);

    void onClose();
}
