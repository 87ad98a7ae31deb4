/*
 * Lays out banner icons as fixed-size cells in a RecyclerView. Every holder comes from
 * createViewHolder, which, whatever the view type, forces the root's layout params to the
 * itemWidth by itemHeight given to the constructor. Each bind loads the item's icon with Glide and
 * attaches an IconTouchListener that carries the position and the item.
 */
package com.calvinia.face.app.feature.home.homeview.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.databinding.HomeBannerIconItemBinding;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;

import app.data.BitmapUtils;
import app.home.banner.IconTouchListener;

import com.bumptech.glide.Glide;

import java.util.List;

public class HomeIconAdapter extends BaseAdapter<HomeToonItem> {

    public final int itemHeight;
    public final int itemWidth;

    public HomeIconAdapter(@NonNull List<HomeToonItem> items, int width, int height) {
        super(items);
        this.itemWidth = width;
        this.itemHeight = height;

    }

    @NonNull
    public BaseViewHolder createViewHolder(@NonNull ViewGroup parent) {
        HomeBannerIconItemBinding binding = HomeBannerIconItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // The fixed cell size from the constructor replaces whatever size the inflated layout
        // declared.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(itemWidth, itemHeight);
        binding.getRoot().setLayoutParams(layoutParams);
        return new IconViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final BaseViewHolder calendarViewHolder = (BaseViewHolder) holder;
        calendarViewHolder.bind(position, items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored, so all positions share one holder type and holders are
        // recycled among them.
        return createViewHolder(parent);
    }

    public class IconViewHolder extends BaseViewHolder {
        public final HomeBannerIconItemBinding binding;
        public final HomeIconAdapter adapter = HomeIconAdapter.this;

        public IconViewHolder(@NonNull HomeBannerIconItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(final int position, Object data) {
            final HomeToonItem item = (HomeToonItem) data;
            // For an 80 by 60 cell the icon below is decoded at 100 by 75; the int cast drops
            // fractions, so a width of 81 gives 101.
            Context context = itemView.getContext();
            // When BitmapUtils rejects the context, nothing is bound, not even the touch listener.
            if (!BitmapUtils.isContextValid(context)) {
                return;
            }
            // Icons are decoded slightly larger than their cell for sharper rendering
            Glide.with(context).load(item.getIconMainPath()).override((int) (itemWidth * 1.25f), (int) (itemHeight * 1.25f)).centerCrop().into(binding.myImageView);
            // A new listener is set on each bind and replaces the one left from the holder's
            // previous position.
            itemView.setOnTouchListener(new IconTouchListener(this, position, item));
        }
    }
}
