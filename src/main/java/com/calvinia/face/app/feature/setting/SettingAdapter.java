/*
 * Turns the MenuItemData list held by BaseAdapter into rows of icon and title and hands taps back
 * through OnItemClickListener, which SettingActivity implements. onCreateViewHolder inflates one
 * SettingItemBinding per row, and onBindViewHolder casts every holder to ItemHolder, so this
 * adapter supports a single view type only. Each bind attaches a new SettingItemClickListener
 * built from the holder and that row's data, so a recycled row reports the entry it now shows.
 */
package com.calvinia.face.app.feature.setting;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.databinding.SettingItemBinding;
import com.calvinia.face.app.feature.base.BaseAdapter;

import java.util.List;

import app.export.MenuItemData;
import app.export.SettingItemClickListener;

/**
 * The entries of the settings screen; a tap hands the entry's id to clickListener.
 */
public class SettingAdapter extends BaseAdapter<MenuItemData> {

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    public OnItemClickListener clickListener;

    public SettingAdapter(List<MenuItemData> items, OnItemClickListener clickListener) {
        super(items);
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(SettingItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).bind(position, items.get(position));
    }

    public class ItemHolder extends BaseViewHolder<MenuItemData> {
        public final SettingItemBinding binding;
        /**
         * The outer adapter is kept on the holder, so code given only the holder can reach
         * clickListener.
         */
        public final SettingAdapter adapter = SettingAdapter.this;

        public ItemHolder(SettingItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(int position, MenuItemData data) {
            binding.iconImage.setImageResource(data.iconRes);
            binding.titleText.setText(data.title);
            // A fresh listener on every bind replaces the one from the row's previous data.
            itemView.setOnClickListener(new SettingItemClickListener(this, data));
        }
    }
}
