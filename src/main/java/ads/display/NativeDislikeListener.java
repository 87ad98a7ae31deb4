/*
 * Removes a native ad from a home display slot when the user dislikes it. The cached view for that
 * item is cleared, the ad container is emptied and the adapter is re-enabled. If the adapter has a
 * visibility callback, home items are reloaded from the repository when absent and handed to the
 * callback's owner.
 */
package ads.display;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.homeview.banner.HomeDisplayAdapter;
import com.calvinia.face.app.feature.home.homeview.banner.HomeDisplayAdapter.ItemHolder.ItemCallback;

import app.home.banner.base.BaseHomeBanner;
import app.home.listener.HomeToonRepository;

import java.util.List;

public class NativeDislikeListener implements TTAdDislike.DislikeInteractionCallback {
  public final NativeAdManager.NativeAdCallback holder;

  public NativeDislikeListener(
      NativeAdManager manager,
      NativeAdManager.NativeAdCallback holder
  ) {
    this.holder = holder;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onSelected(int position, String value, boolean enforce) {
    // The holder must be an ItemCallback, or this cast throws ClassCastException.
    ItemCallback holder2 = (ItemCallback) this.holder;
    // This is the same lock NativeInteractionListener takes when caching the rendered view.
    synchronized (holder2.holder.adapter.viewCache) {
      holder2.holder.adapter.viewCache.put(holder2.position, null);
    }
    holder2.holder.binding.relativeLayout.removeAllViews();
    HomeDisplayAdapter adapter = holder2.holder.adapter;
    adapter.enabled = true;
    if (adapter.visibilityCallback != null) {
      BaseHomeBanner.ItemsCallback callback = (BaseHomeBanner.ItemsCallback) adapter.visibilityCallback;
      HomeToonRepository repository = HomeToonRepository.INSTANCE;
      List<HomeToonItem> current = repository.originalItems;
      // A null or empty list triggers loadConfig, after which the list is read again.
      if (current == null || current.size() == 0) {
        repository.loadConfig();
      }
      List<HomeToonItem> items = repository.originalItems;
      if (items != null) {
        callback.owner.setItems(items);
      }
    }
  }

  @Override
  public void onCancel() {
  }
}
