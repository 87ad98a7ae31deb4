/*
 * Maps full-screen video events to an AdListener. Only closing the ad reports back, and it does so
 * through onAdLoaded with a null view rather than onClose. The manager argument is not kept.
 */
package ads.display;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class FullScreenInteractionListener implements
    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
  public final AdListener listener;

  public FullScreenInteractionListener(FullScreenAdManager manager, AdListener callback) {
    this.listener = callback;
  }

  @Override
  public void onAdShow() {
  }

  @Override
  public void onAdVideoBarClick() {
  }

  @Override
  public void onAdClose() {
    listener.onAdLoaded(null);
  }

  @Override
  public void onVideoComplete() {
  }

  @Override
  public void onSkippedVideo() {
  }
}
