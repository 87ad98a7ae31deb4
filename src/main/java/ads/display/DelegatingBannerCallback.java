/*
 * Lets an AdListener serve where a BannerAdManager.BannerAdListener is expected, forwarding both
 * the loaded view and the close without change.
 */
package ads.display;

import android.view.View;

public final class DelegatingBannerCallback implements BannerAdManager.BannerAdListener {
  public final AdListener callback;

  public DelegatingBannerCallback(AdListener callback) {
    this.callback = callback;
  }

  @Override
  public void onAdLoaded(View view) {
    callback.onAdLoaded(view);
  }

  @Override
  public void onClose() {
    callback.onClose();
  }
}
