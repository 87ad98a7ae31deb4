/*
 * Reports the outcome of ad SDK initialization only by logging it, including the failure code and
 * message; no state changes.
 */
package ads.display;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class AdSdkInitCallback implements TTAdSdk.InitCallback {
  @Override
  public void fail(int code, String msg) {
    Log.i("TTAdManagerHolder", "fail:  code = " + code + " msg = " + msg);
  }

  @Override
  public void success() {
    Log.i("TTAdManagerHolder", "success: ");
  }
}
