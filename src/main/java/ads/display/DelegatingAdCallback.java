/*
 * Adapts an AdListener to BannerAdManager.BannerAdListener by passing each loaded view and each
 * close straight through, unchanged.
 */
package ads.display;

import android.view.View;

public final class DelegatingAdCallback implements BannerAdManager.BannerAdListener {
  public final AdListener callback;

  public DelegatingAdCallback(AdListener callback) {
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
