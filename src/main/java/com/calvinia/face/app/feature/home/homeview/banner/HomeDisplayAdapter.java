/*
 * Shows home banner cards in a RecyclerView and puts a native express ad at one position.
 * getItemViewType returns the position itself, so every position gets its own view type.
 * onCreateViewHolder builds an ad ItemHolder only for the position equal to TYPE_AD (100), and
 * every other position gets a DisplayViewHolder bound to items.get(position). The ad holder reuses
 * an ad view kept in viewCache when there is one; otherwise it sets up the shared NativeAdManager
 * and starts a load whose callback fills viewCache for a later bind. The context field must hold
 * an Activity before the ad position is bound.
 */
package com.calvinia.face.app.feature.home.homeview.banner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.a.a.b.g.h_2;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.calvinia.face.app.databinding.HomeBannerAdItemBinding;
import com.calvinia.face.app.databinding.HomeBannerDisplayItemBinding;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;

import ads.display.NativeAdManager;
import ads.display.NativeExpressLoadListener;
import app.data.BitmapUtils;
import app.home.banner.BannerImageListener;
import app.util.ScreenUtils;
import app.util.TapClickListener;
import app.util.TypedMarker;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeDisplayAdapter extends BaseAdapter<HomeToonItem> {

    /**
     * Compared with the view type, which equals the adapter position, so only position 100 becomes
     * an ad slot.
     */
    private static final int TYPE_AD = 100;
    public Context context;
    public boolean enabled;
    public TypedMarker<Boolean> visibilityCallback;
    /**
     * Ad views keyed by adapter position; bind reads the map and the ad callback writes it, and
     * both lock on the map itself.
     */
    public final Map<Integer, View> viewCache = new HashMap<>();
    public ArrayList<HomeToonItem> failedItems = new ArrayList<>();

    public HomeDisplayAdapter(@NonNull List items) {
        super(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes a distinct view type, so RecyclerView never hands one position's
        // holder to another, and the ad check in onCreateViewHolder works directly on positions.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        BaseViewHolder holder = ((BaseViewHolder) viewHolder);
        // The ad holder ignores its data, so it gets null, and the list item at that position is
        // never shown.
        if (holder instanceof ItemHolder) {
            holder.bind(position, null);
        } else {
            holder.bind(position, items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            HomeBannerAdItemBinding binding = HomeBannerAdItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ItemHolder(binding);
        } else {
                HomeBannerDisplayItemBinding binding = HomeBannerDisplayItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new DisplayViewHolder(binding);
        }
    }

    public class DisplayViewHolder extends BaseViewHolder {
        public final HomeBannerDisplayItemBinding binding;
        public final HomeDisplayAdapter adapter = HomeDisplayAdapter.this;

        public DisplayViewHolder(@NonNull HomeBannerDisplayItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(final int position, Object data) {
            final HomeToonItem item = (HomeToonItem) data;
            Context context = itemView.getContext();
            // When BitmapUtils rejects the context, nothing is loaded and no touch listener is
            // set.
            if (!BitmapUtils.isContextValid(context)) {
                return;
            }
            Glide.with(context).load(item.getPreviewMainPath()).centerCrop().into(binding.myImageView);
            // The second image is shown only for items with a dynamic preview URL; setting it GONE
            // otherwise clears what an earlier bind of this holder showed.
            if (item.getPreviewMainDynUrl() != null) {
                binding.myImageView2.setVisibility(View.VISIBLE);
                Glide.with(context).load(item.getPreviewMainDynUrl()).listener(new BannerImageListener(DisplayViewHolder.this, item)).into(binding.myImageView2);
            } else {
                binding.myImageView2.setVisibility(View.GONE);
            }
            // The lambda captures this bind's position and item; with no itemListener set, taps do
            // nothing.
            View.OnClickListener touchAction = (view) -> {
                if (itemListener != null) {
                    itemListener.onItemAction(position, item);
                }
            };

            // Both the whole item and the "try now" button trigger the same action
            View[] views = {itemView, binding.appUITextView};
            View.OnTouchListener touchListener = new TapClickListener(touchAction);
            for (View view : views) {
                if (view != null) {
                    view.setOnTouchListener(touchListener);
                }
            }
        }
    }

    public class ItemHolder extends BaseViewHolder {
        public final HomeBannerAdItemBinding binding;
        /**
         * Square ad size: the screen width less 40 dp, converted by ScreenUtils from pixels to dp,
         * then used as both the width and the height of the ad slot.
         */
        public final int adSize = (int) (ScreenUtils.pxToDp(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(40.0f)) * 1.0f);

        public final HomeDisplayAdapter adapter = HomeDisplayAdapter.this;

        public ItemHolder(HomeBannerAdItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /** The slot at position that a native ad is loaded for; the ad listeners put the ad in it. */
        public class ItemCallback implements NativeAdManager.NativeAdCallback {
            public final ItemHolder holder = ItemHolder.this;
            public final int position;

            public ItemCallback(int position) {
                this.position = position;
            }

            public void onAdClosed(View adView) {
            }
        }

        @Override
        public void bind(int position, Object data) {
            View view;
            // Locked because onAdClosed may write the cache while a bind is reading it.
            synchronized (viewCache) {
                view = viewCache.get(position);
            }
            binding.relativeLayout.setVisibility(View.VISIBLE);
            if (view != null) {
                // With a cached ad, the second layout is made invisible but keeps its space.
                binding.relativeLayout2.setVisibility(View.INVISIBLE);
                // A View can have only one parent, so a cached ad still attached to an earlier
                // holder's layout is detached first; otherwise addView would throw.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                binding.relativeLayout.addView(view);
            } else {
                // With no cached ad yet, the second layout stays visible while the ad loads.
                binding.relativeLayout2.setVisibility(View.VISIBLE);
                NativeAdManager adManager = NativeAdManager.instance;
                Activity activity = (Activity) HomeDisplayAdapter.this.context;
                int size = adSize;
                // The anonymous subclass stores the view it receives under this position, so the
                // next bind of that position takes the cached path instead of loading again.
                ItemCallback callback = new ItemCallback(position) {
                    @Override
                    public void onAdClosed(View adView) {
                        synchronized (viewCache) {
                            viewCache.put(position, adView);
                        }
                    }
                };
                // The shared manager's activity and loader are replaced on every uncached bind.
                // They must be set before loadNativeExpressAd, because the load listener is given
                // this same manager.
                adManager.activity = activity;
                adManager.adLoader = TTAdSdk.getAdManager().createAdNative(activity);
                h_2.R(activity, "YOUR_APP_ID");
                // One ad is requested, with an accepted express size of adSize by adSize.
                AdSlot slot = new AdSlot.Builder().setCodeId("YOUR_AD_CODE_ID").setExpressViewAcceptedSize(size, size)
                        .setAdCount(1).build();
                adManager.adLoader.loadNativeExpressAd(slot, new NativeExpressLoadListener(adManager, callback));
            }
        }
    }
}
