/*
 * Loads a single banner express ad through the ad SDK and routes the results to a caller's
 * BannerAdListener. loadBannerAd stores the activity and requests one ad of the given size. When
 * the ad arrives, it keeps the first ad, starts rendering, and attaches interaction, dislike and,
 * for download ads, download listeners. Those listeners read and write this manager's render
 * timestamp, download flag and activity. The caller gets the view only after rendering succeeds,
 * and a dislike choice reaches it as onClose.
 */
package ads.display;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import app.util.FileUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class BannerAdManager {
    /**
     * Shared eager singleton, so overlapping loads overwrite the same fields.
     */
    public static BannerAdManager instance = new BannerAdManager();
    public TTAdNative nativeAdLoader;
    public TTNativeExpressAd expressAd;
    public Activity activity;
    // 标记是否正在下载
    public boolean downloadActive = false;

    public long lastRenderTime = 0L;

    public BannerAdManager() {
    }

    public void loadBannerAd(Activity activity, String codeId, int w, int h, BannerAdListener nativeAdCallback) {
        // Stored because the dislike callback is registered against this field later, so each new
        // call replaces the activity used by the previous load.
        this.activity = activity;

        //创建TTAdNative对象,用于调用广告请求接口
        nativeAdLoader = TTAdSdk.getAdManager().createAdNative(activity);
        c.a.a.b.g.h_2.R(activity, "YOUR_AD_APP_ID");

        //Création d'un objet de requête de code
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(w, h)
                .build();

        //Chargez l'annonce
        nativeAdLoader.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("BannerAdActivity", "onError: ");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or missing result ends here without telling the caller anything.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                BannerAdManager.this.expressAd = ads.get(0);

                // 30 * 1000 = 30000 ms between banner slides.
                expressAd.setSlideIntervalTime(30 * 1000);

                if (expressAd != null) {
                    //Appelez la méthode initiale du modèle de rendu pour s'afficher
                    expressAd.render();
                }

                expressAd.setExpressInteractionListener(new BannerInteractionListener(BannerAdManager.this, nativeAdCallback));

                //dislike
                expressAd.setDislikeCallback(BannerAdManager.this.activity, new BannerDislikeListener(BannerAdManager.this, nativeAdCallback));

                if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    expressAd.setDownloadListener(new BannerDownloadListener(BannerAdManager.this));
                }

                lastRenderTime = System.currentTimeMillis();
            }
        });
    }

    public interface BannerAdListener {
        void onAdLoaded(View adView);

        void onClose();
    }
}
