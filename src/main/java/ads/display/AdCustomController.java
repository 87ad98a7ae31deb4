/*
 * Tells the ad SDK it may not use location, and answers false to alist.
 */
package ads.display;

import com.bytedance.sdk.openadsdk.TTCustomController;

public final class AdCustomController extends TTCustomController {
  @Override
  public boolean isCanUseLocation() {
    return false;
  }

  @Override
  public boolean alist() {
    return false;
  }
}
