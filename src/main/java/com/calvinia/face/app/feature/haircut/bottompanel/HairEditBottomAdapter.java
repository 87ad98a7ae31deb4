/*
 * Shows hair styles as horizontal thumbnail cells with a name, a badge for pro styles the user
 * can't yet use, and an overlay on the highlighted cell. A full bind draws the whole cell. A
 * refresh that carries a payload only recomputes the overlay. A tap moves the highlight, refreshes
 * the old and new cells with a payload, and then reports the item to the inherited itemListener.
 */
package com.calvinia.face.app.feature.haircut.bottompanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.databinding.LayoutHairItemBinding;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.haircut.HairItem;

import com.bumptech.glide.Glide;
import app.click.ClickDebouncer;
import app.data.VipManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hair down list
 */
public class HairEditBottomAdapter extends BaseAdapter<HairItem>{

    /**
     * Position whose overlay is shown while the inherited pendingItem is null; on a tap it also
     * tells which cell must be refreshed to drop its old overlay.
     */
    public int selectedIndex = 0;

    public HairEditBottomAdapter(Context context) {
        super(new ArrayList<>());
    }

    @NonNull
    public BaseViewHolder createHolder(@NonNull ViewGroup parent) {
        return new ItemViewHolder(LayoutHairItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position, items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    /**
     * The tap handler notifies with a payload, so selection changes come here and redraw only the
     * overlay, without reloading the thumbnail or text.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            HairItem item = items.get(position);
            itemViewHolder.binding.overlayView.setVisibility(View.INVISIBLE);
            // The overlay rule must match the one in bind. A non-null pendingItem takes priority
            // over selectedIndex and is matched by identity (==), so it must be the same instance
            // held in items, not an equal copy.
            if (pendingItem == null) {
                if (position == selectedIndex) {
                    itemViewHolder.binding.overlayView.setVisibility(View.VISIBLE);
                }
            } else {
                itemViewHolder.binding.overlayView.setVisibility(item == pendingItem ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public class ItemViewHolder extends BaseViewHolder<HairItem> {

        public final LayoutHairItemBinding binding;

        public ItemViewHolder(@NonNull LayoutHairItemBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }

        @Override
        public void bind(final int position, final HairItem data) {
            if (data == null) {
                return;
            }
            // Load Picture
            Glide.with(itemView).load(data.getPreviewUrl()).into(binding.thumbnailImage);

            binding.labelText.setText(data.getName());

            // The badge is shown only when the item's pro flag is exactly 1 and VipManager reports
            // neither VIP nor trial; any other pro value hides it.
            binding.selectedIcon.setVisibility(data.pro == 1 && !VipManager.isVipOrTrial() ? View.VISIBLE : View.INVISIBLE);
            binding.overlayView.setVisibility(View.INVISIBLE);
            if (pendingItem == null) {
                if (position == selectedIndex) {
                    binding.overlayView.setVisibility(View.VISIBLE);
                }
            } else {
                binding.overlayView.setVisibility(data == pendingItem ? View.VISIBLE : View.INVISIBLE);
            }
            binding.rootView.setOnClickListener(view -> onItemClick(position, data, view));
        }

        public void onItemClick(final int position, final HairItem data, final View view) {
            // A fast repeat tap on the cell that is already selected is ignored. A tap on a
            // different cell is never debounced.
            if (position == selectedIndex && ClickDebouncer.isFastClick(binding.rootView)) {
                return;
            }
            int lastSelectedIndex = selectedIndex;
            selectedIndex = position;
            pendingItem = data;
            // For example, with selectedIndex 2 and a tap on position 5, both cells get a payload
            // refresh. Cell 2 hides its overlay because pendingItem is now item 5, and cell 5
            // shows it. The index is saved first because it is overwritten on the next line.
            notifyItemChanged(lastSelectedIndex, new Object());
            notifyItemChanged(position, new Object());
            if (itemListener != null) {
                itemListener.onItemAction(position, data);
            }
        }

    }

}
