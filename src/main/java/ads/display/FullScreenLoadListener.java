/*
 * Drives a full-screen video ad from load to display. On load it attaches interaction and download
 * listeners. On caching it stores the ad in the manager and shows it at once in the given
 * activity. On a load error it calls onClose on the caller's listener. Closing the shown ad later
 * reaches the caller through the interaction listener.
 */
package ads.display;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class FullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {
  public final FullScreenAdManager fullScreenManager;
  public final AdListener listener;
  public final Activity activity;

  public FullScreenLoadListener(
      FullScreenAdManager manager,
      AdListener listener,
      Activity activity
  ) {
    this.fullScreenManager = manager;
    this.listener = listener;
    this.activity = activity;
  }

  @Override
  public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
    ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(
        new FullScreenInteractionListener(fullScreenManager, listener)
    );
    ttFullScreenVideoAd.setDownloadListener(new FullScreenDownloadListener(fullScreenManager));
  }

  @Override
  public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
    // A null cached ad is dropped without notifying the listener.
    if (ttFullScreenVideoAd == null) return;

    fullScreenManager.fullScreenAd = ttFullScreenVideoAd;
    ttFullScreenVideoAd.showFullScreenVideoAd(
        activity,
        TTAdConstant.RitScenes.GAME_GIFT_BONUS,
        null
    );
  }

  @Override
  public void onFullScreenVideoCached() {
  }

  @Override
  public void onError(int code, String message) {
    Log.d("ScreenAdActivity", "onError: " + message);
    listener.onClose();
  }
}
