/*
 * On a successful render of a native express ad, caches the view for the item's position, hides
 * the placeholder layout and image, and inserts the view into the item's ad container. Render time
 * since lastRenderTime is logged on both success and failure.
 */
package ads.display;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.calvinia.face.app.feature.home.homeview.banner.HomeDisplayAdapter.ItemHolder.ItemCallback;

public class NativeInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
  public final NativeAdManager manager;
  public final NativeAdManager.NativeAdCallback holder;

  public NativeInteractionListener(
      NativeAdManager manager,
      NativeAdManager.NativeAdCallback holder
  ) {
    this.manager = manager;
    this.holder = holder;
  }

  @Override
  public void onAdClicked(View view, int type) {
  }

  @Override
  public void onAdShow(View view, int type) {
  }

  @Override
  public void onRenderFail(View view, String msg, int code) {
    Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - manager.lastRenderTime));
  }

  @Override
  public void onRenderSuccess(View view, float width, float height) {
    Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - manager.lastRenderTime));
    ItemCallback holder2 = (ItemCallback) this.holder;
    // Guarded by the cache object, so NativeDislikeListener's clearing of the same position cannot
    // interleave with this write.
    synchronized (holder2.holder.adapter.viewCache) {
      holder2.holder.adapter.viewCache.put(holder2.position, view);
    }
    holder2.holder.binding.relativeLayout2.setVisibility(View.GONE);
    holder2.holder.binding.imageView2.setVisibility(View.GONE);
    // Android's addView throws IllegalStateException if the view already has a parent.
    holder2.holder.binding.relativeLayout.addView(view);
  }
}
