/*
 * Presents Watercolor items in a RecyclerView, each row with a thumbnail and a name, and passes
 * taps on a row to a WatercolorClickListener. Callers assign the public watercolors list and
 * listener. onCreateViewHolder hands off to createViewHolder, which inflates the row and wraps its
 * views in a binding. onBindViewHolder sets the name, has the Watercolor load its own thumbnail,
 * and routes taps through WatercolorViewHolder.onItemClick.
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

import com.garviria.filterset.databinding.FsItemWatercolorListBinding;

import app.effects.LayoutIds;
import app.effects.ViewIds;

import java.util.List;

import prilaren.com.pack.bean.Watercolor;

public class ModuleFSWatercolorAdapter extends RecyclerView.Adapter {
    /**
     * Rows appear in list order, and null means no rows.
     */
    public List<Watercolor> watercolors;
    public WatercolorClickListener listener;

    public ModuleFSWatercolorAdapter(Context context) {
    }

    /**
     * Throws NullPointerException if the layout lacks ivShow, progressState or tvName; id is
     * reassigned before each lookup, so the message names the first absent view.
     */
    @NonNull
    public WatercolorViewHolder createViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(LayoutIds.fs_item_watercolor_list, parent, false);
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
                    FsItemWatercolorListBinding binding = new FsItemWatercolorListBinding((RelativeLayout) view, ivShow, progressState, tvName);
                    return new WatercolorViewHolder(binding.getRoot(), binding);
                }
            }
        }
        // getResourceName resolves the failing numeric ID to its resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public int getItemCount() {
        // Returns zero while watercolors is null, so onBindViewHolder runs only once the list is
        // set.
        return watercolors == null ? 0 : watercolors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only builds WatercolorViewHolder rows.
        WatercolorViewHolder holder = (WatercolorViewHolder) viewHolder;
        Watercolor watercolor = watercolors.get(i);
        holder.binding.tvName.setText(watercolor.name);

        watercolor.loadThumbnail(holder.binding.ivShow);

        // The handler is replaced on every bind, and the lambda keeps that bind's position and
        // watercolor.
        holder.itemView.setOnClickListener((v) -> {
            holder.onItemClick(i, watercolor, v);
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public class WatercolorViewHolder extends RecyclerView.ViewHolder {
        public FsItemWatercolorListBinding binding;

        public WatercolorViewHolder(@NonNull View itemView, FsItemWatercolorListBinding binding) {
            super(itemView);
            this.binding = binding;
        }

        public void onItemClick(int pos, Watercolor watercolor, View view) {
            // A tap is dropped when no listener is set.
            if (getListener(ModuleFSWatercolorAdapter.this) != null) {
                getListener(ModuleFSWatercolorAdapter.this).onItemClick(pos, watercolor);
            }
        }
    }

    public interface WatercolorClickListener {
        void onItemClick(int pos, Watercolor watercolor);
    }

    /************** 点击监听器 ****************/
    public static WatercolorClickListener getListener(ModuleFSWatercolorAdapter adapter) {
        return adapter.listener;
    }
}
