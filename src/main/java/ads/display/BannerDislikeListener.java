/*
 * Turns any dislike choice on a banner into onClose on the caller's listener. Showing or
 * cancelling the dislike dialog does nothing, and the manager argument is ignored.
 */
package ads.display;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class BannerDislikeListener implements TTAdDislike.DislikeInteractionCallback {
  public final BannerAdManager.BannerAdListener listener;

  public BannerDislikeListener(BannerAdManager manager, BannerAdManager.BannerAdListener listener) {
    this.listener = listener;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onSelected(int position, String value, boolean enforce) {
    this.listener.onClose();
  }

  @Override
  public void onCancel() {
  }
}
