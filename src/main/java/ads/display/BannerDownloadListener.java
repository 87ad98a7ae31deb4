/*
 * Tracks download progress for a banner ad that installs an app. The first progress event marks
 * the manager as downloading, and a finished download is logged with the app name; other events
 * are ignored.
 */
package ads.display;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import lib.log.LogHelper;

public class BannerDownloadListener implements TTAppDownloadListener {
  public final BannerAdManager manager;

  public BannerDownloadListener(BannerAdManager manager) {
    this.manager = manager;
  }

  @Override
  public void onIdle() {
  }

  @Override
  public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
    // The flag is only ever set to true, and nothing in this class clears it.
    if (!manager.downloadActive) {
      manager.downloadActive = true;
    }
  }

  @Override
  public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
  }

  @Override
  public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
  }

  @Override
  public void onDownloadFinished(long totalBytes, String fileName, String appName) {
    LogHelper.logWithTag("loadExpressAd: ", appName, "BannerAdActivity");
  }

  @Override
  public void onInstalled(String fileName, String appName) {
  }
}
