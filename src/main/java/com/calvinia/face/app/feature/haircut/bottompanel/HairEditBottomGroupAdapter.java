/*
 * Shows hair categories as selectable title tabs, where the selected tab is shown through the
 * title view's selected state. Full binds and payload refreshes use the same rule: match the
 * inherited pendingItem by identity, or default to position 0 while it is null. A tap stores the
 * category as pendingItem, refreshes the old and new positions with a payload, and forwards the
 * category to itemListener.
 */
package com.calvinia.face.app.feature.haircut.bottompanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.databinding.LayoutHairGroupBinding;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.haircut.HairCategory;

import java.util.ArrayList;
import java.util.List;

public class HairEditBottomGroupAdapter extends BaseAdapter<HairCategory>{

    public int selectedIndex = 0;

    public HairEditBottomGroupAdapter(Context context) {
        super(new ArrayList<>());
    }

    @NonNull
    public BaseViewHolder createHolder(@NonNull ViewGroup parent) {
        return new GroupViewHolder(LayoutHairGroupBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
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

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            HairCategory item = items.get(position);
            // With no pendingItem, the first category is highlighted regardless of selectedIndex.
            // Once one is set, only the identical instance is highlighted.
            if (pendingItem == null && position == 0) {
                groupViewHolder.binding.titleText.setSelected(true);
            } else {
                groupViewHolder.binding.titleText.setSelected(item == pendingItem);
            }
        }
    }



    public class GroupViewHolder extends BaseViewHolder<HairCategory> {

        public LayoutHairGroupBinding binding;

        public GroupViewHolder(@NonNull LayoutHairGroupBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }

        @Override
        public void bind(int position, HairCategory data) {
            if (data == null) {
                return;
            }
            binding.titleText.setText(data.getName());
            if (pendingItem == null && position == 0) {
                binding.titleText.setSelected(true);
            } else {
                binding.titleText.setSelected(data == pendingItem);
            }
            // Every tap goes through, even on the tab that is already selected. For example,
            // moving from tab 0 to tab 2 refreshes both tabs, so tab 0 drops its selected state
            // because it is no longer the pendingItem.
            binding.rootView.setOnClickListener(v -> {
                int lastSelectedIndex = selectedIndex;
                selectedIndex = position;
                pendingItem = data;

                notifyItemChanged(lastSelectedIndex, new Object());
                notifyItemChanged(selectedIndex, new Object());
                if (itemListener != null) {
                    itemListener.onItemAction(position, data);
                }
            });
        }

    }

}
