/*
 * Singleton state shared by the native express listeners: the loader, the current ad, the activity
 * for the dislike dialog, a download flag and the render start time.
 */
package ads.display;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class NativeAdManager {
    public interface NativeAdCallback {
    }

    public TTAdNative adLoader;
    public static NativeAdManager instance = new NativeAdManager();
    public TTNativeExpressAd expressAd;
    public Activity activity;
    // 标记是否正在下载
    public boolean downloadActive = false;

    public long lastRenderTime = 0L;
}
