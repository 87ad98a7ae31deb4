/*
 * Turns splash ad SDK events into AdListener calls. A load failure, a render failure, or a render
 * result without a view all report onAdLoaded with null so the caller can continue. A successful
 * render registers a close listener and then hands the splash view over. A null callback is
 * tolerated in every path.
 */
package ads.display;

import android.view.View;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

public final class SplashAdCallback implements TTAdNative.CSJSplashAdListener {
  public final AdListener callback;

  public SplashAdCallback(AdListener callback) {
    this.callback = callback;
  }

  @Override
  public void onSplashLoadSuccess() {
    // 开屏广告加载成功
  }

  @Override
  public void onSplashLoadFail(CSJAdError csjAdError) {
    if (callback != null) {
      callback.onAdLoaded(null);
    }
  }

  @Override
  public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
    if (callback != null) {
      callback.onAdLoaded(null);
    }
  }

  @Override
  public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
    // 开屏广告渲染成功
    if (csjSplashAd != null && csjSplashAd.getSplashView() != null) {
      View splashView = csjSplashAd.getSplashView();
      final Boolean[] adClosed = {false};
      // Registered before the view is handed out, so a close after display reaches the caller as
      // onClose.
      csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
        @Override
        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
        }

        @Override
        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
        }

        @Override
        public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
          adClosed[0] = true;
          if (callback != null) {
            callback.onClose();
          }
        }
      });

      if (callback != null) {
        callback.onAdLoaded(splashView);
      }
    } else if (callback != null) {
      callback.onAdLoaded(null);
    }
  }
}
