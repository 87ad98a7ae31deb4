/*
 * Lists Exposure items in a RecyclerView, each row showing a thumbnail and a name, and hands row
 * taps to an ExposureClickListener. Callers fill in the public exposures list and listener fields.
 * onCreateViewHolder defers to createViewHolder, which inflates the row and wraps its three views
 * in a binding. onBindViewHolder sets the name, asks the Exposure to load its thumbnail, and
 * routes taps through ExposureViewHolder.onItemClick.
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

import com.garviria.filterset.databinding.FsItemExposureListBinding;

import app.effects.LayoutIds;
import app.effects.ViewIds;

import java.util.List;

import prilaren.com.pack.bean.Exposure;

public class ModuleFSExposureAdapter extends RecyclerView.Adapter {
    /**
     * A null list is shown as no rows.
     */
    public List<Exposure> exposures;
    public ExposureClickListener listener;

    public ModuleFSExposureAdapter(Context context) {
    }

    /**
     * Each lookup overwrites id before it runs, so on failure id holds the view that came back
     * null; if ivShow is missing, the later lookups never run and ivShow is the one named.
     */
    @NonNull
    public ExposureViewHolder createViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(LayoutIds.fs_item_exposure_list, parent, false);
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
                    // The inflated root is cast to RelativeLayout, so the row layout's root must
                    // be one.
                    FsItemExposureListBinding binding = new FsItemExposureListBinding((RelativeLayout) view, ivShow, progressState, tvName);
                    return new ExposureViewHolder(binding.getRoot(), binding);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public int getItemCount() {
        // The count is zero while exposures is null, which keeps onBindViewHolder from reading it.
        return exposures == null ? 0 : exposures.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ExposureViewHolder holder = (ExposureViewHolder) viewHolder;
        Exposure exposure = exposures.get(i);
        holder.binding.tvName.setText(exposure.name);

        exposure.loadThumbnail(holder.binding.ivShow);

        // The handler is replaced at each bind, and the lambda holds that bind's position and
        // exposure.
        holder.itemView.setOnClickListener((v) -> {
            holder.onItemClick(i, exposure, v);
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public class ExposureViewHolder extends RecyclerView.ViewHolder {
        public FsItemExposureListBinding binding;

        public ExposureViewHolder(@NonNull View itemView, FsItemExposureListBinding binding) {
            super(itemView);
            this.binding = binding;
        }

        public void onItemClick(int pos, Exposure exposure, View view) {
            // Taps are dropped while the listener is null; getListener is read twice.
            if (getListener(ModuleFSExposureAdapter.this) != null) {
                getListener(ModuleFSExposureAdapter.this).onItemClick(pos, exposure);
            }
        }
    }

    public interface ExposureClickListener {
        void onItemClick(int pos, Exposure exposure);
    }

    /************** 点击监听器 ****************/
    public static ExposureClickListener getListener(ModuleFSExposureAdapter adapter) {
        return adapter.listener;
    }
}
