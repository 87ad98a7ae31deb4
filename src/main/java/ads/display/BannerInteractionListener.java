/*
 * Receives render results for a banner ad and logs how long rendering took since the manager's
 * lastRenderTime. On success it hands the rendered view to the caller's listener; a failed render
 * is only logged.
 */
package ads.display;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class BannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
  public final BannerAdManager manager;
  public final BannerAdManager.BannerAdListener listener;

  public BannerInteractionListener(BannerAdManager manager, BannerAdManager.BannerAdListener listener) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public void onAdClicked(View view, int type) {
  }

  @Override
  public void onAdShow(View view, int type) {
  }

  @Override
  public void onRenderFail(View view, String msg, int code) {
    // Elapsed time in ms: for example, lastRenderTime 1000 and now 1450 give 450.
    Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - manager.lastRenderTime));
  }

  @Override
  public void onRenderSuccess(View view, float width, float height) {
    Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - manager.lastRenderTime));

    this.listener.onAdLoaded(view);
  }
}
