/*
 * Singleton holding the full-screen video loader, a loaded flag and the last cached ad, which
 * FullScreenLoadListener stores before showing it.
 */
package ads.display;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class FullScreenAdManager {
    public static FullScreenAdManager instance = new FullScreenAdManager();
    //声明全屏广告加载类
    public TTAdNative adLoader;
    public boolean loaded = false;
    public TTFullScreenVideoAd fullScreenAd;
}
