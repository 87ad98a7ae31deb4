/*
 * Adapter for the bottom bar. Each item is a bare View of fixed size with the bottom-bar shape as
 * its background, recoloured on bind to the item's tint string.
 */
package app.home.banner.impl;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;

import app.data.BitmapUtils;

import java.util.List;

public class BottomBarAdapter extends BaseAdapter<HomeToonItem> {
    public final int itemWidth;
    public final int itemHeight;

    public BottomBarAdapter(@NonNull List<HomeToonItem> items, int itemWidth, int itemHeight) {
        super(items);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position, items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cells are plain Views, so the background drawable carries all of a cell's look.
        View v = new View(parent.getContext());
        v.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        v.setBackgroundResource(R.drawable.shape_home_banner_bottom_bar);
        return new BottomBarViewHolder(v);
    }

    public class BottomBarViewHolder extends BaseViewHolder {
        public BottomBarViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int pos, Object data) {
            HomeToonItem item = (HomeToonItem) data;
            if (BitmapUtils.isContextValid(itemView.getContext())) {
                try {
                    // mutate() gives this cell its own drawable state, so setting the tint does
                    // not recolour other cells built from the same resource.
                    Drawable background = itemView.getBackground().mutate();
                    // parseColor throws on a malformed or null tint. The catch swallows it, and
                    // the cell keeps whatever tint it last had, possibly one from a recycled item.
                    background.setTint(Color.parseColor(item.tint));
                } catch (Throwable ignore) {
                }
            }
        }
    }
}
