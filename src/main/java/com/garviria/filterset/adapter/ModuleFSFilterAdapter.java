/*
 * Shows Filter items as RecyclerView rows, each with a thumbnail and a label taken from the
 * filter's tag, and forwards taps to a FilterClickListener. The filters list and listener are
 * public and set by callers. createViewHolder, reached through onCreateViewHolder, inflates the
 * row and binds its views. onBindViewHolder writes the tag, lets the Filter load its thumbnail,
 * and sends taps through FilterViewHolder.onItemClick.
 */
package com.garviria.filterset.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garviria.filterset.databinding.FsItemModuleFilterBinding;

import app.effects.LayoutIds;
import app.effects.ViewIds;

import java.util.List;

import prilaren.com.pack.bean.Filter;

public class ModuleFSFilterAdapter extends RecyclerView.Adapter {
    /**
     * Null counts as an empty list.
     */
    public List<Filter> filters;
    public FilterClickListener listener;

    public ModuleFSFilterAdapter(Context context) {
    }

    /**
     * Throws NullPointerException naming the first of ivShow, progressState and tvName that the
     * layout lacks, since id is set just before each lookup.
     */
    @NonNull
    public FilterViewHolder createViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(LayoutIds.fs_item_module_filter, parent, false);
        int id;
        id = ViewIds.ivShow;
        ImageView ivShow = view.findViewById(id);
        if (ivShow != null) {
            id = ViewIds.progressState;
            ProgressBar progressState = view.findViewById(id);
            if (progressState != null) {
                id = ViewIds.tvName;
                TextView tvName = view.findViewById(id);
                if (tvName != null) {
                    FsItemModuleFilterBinding binding = new FsItemModuleFilterBinding((RelativeLayout) view, ivShow, progressState, tvName);
                    return new FilterViewHolder(binding.getRoot(), binding);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public int getItemCount() {
        // There are zero rows while filters is null, so no bind reads the list before it is set.
        return filters == null ? 0 : filters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        FilterViewHolder holder = (FilterViewHolder) viewHolder;
        Filter filter = filters.get(i);
        // The row label comes from the tag field.
        holder.binding.tvName.setText(filter.tag);

        filter.loadThumbnail(holder.binding.ivShow);

        // The handler is set on each bind and captures that bind's position and filter.
        holder.itemView.setOnClickListener((v) -> {
            holder.onItemClick(i, filter, v);
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public FsItemModuleFilterBinding binding;

        public FilterViewHolder(@NonNull View itemView, FsItemModuleFilterBinding binding) {
            super(itemView);
            this.binding = binding;
        }

        public void onItemClick(int pos, Filter filter, View view) {
            // With no listener set, the tap is ignored.
            if (getListener(ModuleFSFilterAdapter.this) != null) {
                getListener(ModuleFSFilterAdapter.this).onItemClick(pos, filter);
            }
        }
    }

    public interface FilterClickListener {
        void onItemClick(int pos, Filter filter);
    }

    /************** 点击监听器 ****************/
    public static FilterClickListener getListener(ModuleFSFilterAdapter adapter) {
        // Returns the listener field for FilterViewHolder to call.
        return adapter.listener;
    }
}
