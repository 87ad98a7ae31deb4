/*
 * Receives the ad SDK's download callbacks for a full-screen ad's app and only logs the finished
 * download, with the app's name, under the FullScreenAdActivity tag; every other state change is
 * ignored.
 */
package ads.display;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import lib.log.LogHelper;

/** Download events of a full-screen ad's app: a finished download is logged, the rest do nothing. */
public class FullScreenDownloadListener implements TTAppDownloadListener {
  public final FullScreenAdManager manager;

  public FullScreenDownloadListener(FullScreenAdManager manager) {
    this.manager = manager;
  }

  @Override
  public void onIdle() {
  }

  @Override
  public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
  }

  @Override
  public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
  }

  @Override
  public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
  }

  @Override
  public void onDownloadFinished(long totalBytes, String fileName, String appName) {
    // fileName and totalBytes are dropped; only appName reaches the log.
    LogHelper.logWithTag("loadFullScreenAd: ", appName, "FullScreenAdActivity");
  }

  @Override
  public void onInstalled(String fileName, String appName) {
  }
}
