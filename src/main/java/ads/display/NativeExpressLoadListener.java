/*
 * Handles the result of a native express ad request. It keeps the first ad in the shared
 * NativeAdManager, starts rendering, and attaches interaction, download and dislike listeners that
 * all report to the same item callback. Errors are only logged and empty results are dropped, so
 * the caller is not notified of either.
 */
package ads.display;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class NativeExpressLoadListener implements TTAdNative.NativeExpressAdListener {
  public final NativeAdManager manager;
  public final NativeAdManager.NativeAdCallback listener;

  public NativeExpressLoadListener(
      NativeAdManager manager,
      NativeAdManager.NativeAdCallback listener
  ) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public void onError(int code, String message) {
    Log.d("BannerAdActivity", "onError: " + message);
  }

  @Override
  public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
    if (ads == null || ads.size() == 0) {
      return;
    }

    // Overwrites any previous ad in the singleton, so only one ad is tracked at a time.
    manager.expressAd = ads.get(0);

    manager.expressAd.setSlideIntervalTime(30 * 1000);

    if (manager.expressAd != null) {
      //Appelez la méthode initiale du modèle de rendu pour s'afficher
      manager.expressAd.render();
    }

    manager.expressAd.setExpressInteractionListener(
        new NativeInteractionListener(manager, listener)
    );

    if (manager.expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
      manager.expressAd.setDownloadListener(new NativeDownloadListener(manager));
    }

    //dislike
    manager.expressAd.setDislikeCallback(
        manager.activity,
        new NativeDislikeListener(manager, listener)
    );

    // Start time that NativeInteractionListener later subtracts in its render logs.
    manager.lastRenderTime = System.currentTimeMillis();
  }
}
