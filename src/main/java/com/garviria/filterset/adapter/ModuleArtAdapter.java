/*
 * Displays ArtStyle items in a RecyclerView and forwards row taps to an ArtClickListener. Callers
 * set the public artStyles and listener fields directly. onCreateViewHolder delegates to
 * createViewHolder, which inflates the row and wraps its image, progress bar and name views in a
 * binding. onBindViewHolder fills in the name, lets the item load its thumbnail, and routes clicks
 * through the holder's onItemClick to the listener.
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

import com.garviria.filterset.databinding.FsItemModuleArtListBinding;

import app.effects.LayoutIds;
import app.effects.ViewIds;

import java.util.List;

import prilaren.com.pack.bean.ArtStyle;

public class ModuleArtAdapter extends RecyclerView.Adapter {
    /**
     * Null is treated as empty by getItemCount.
     */
    public List<ArtStyle> artStyles;
    public ArtClickListener listener;

    public ModuleArtAdapter(Context context) {
    }

    /**
     * id keeps the last ID looked up, so the exception names the first missing view; for example,
     * if ivShow is found but progressState is not, the message names progressState.
     */
    @NonNull
    public ArtViewHolder createViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(LayoutIds.fs_item_module_art_list, parent, false);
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
                    FsItemModuleArtListBinding binding = new FsItemModuleArtListBinding((RelativeLayout) view, ivShow, progressState, tvName);
                    return new ArtViewHolder(binding.getRoot(), binding);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public int getItemCount() {
        // With a null list the count is zero, so no row is bound before artStyles is assigned.
        return artStyles == null ? 0 : artStyles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ArtViewHolder holder = (ArtViewHolder) viewHolder;
        ArtStyle artStyle = artStyles.get(i);
        // Concatenation builds the label text from displayName; a null name shows as the word
        // null.
        holder.binding.tvName.setText(artStyle.displayName + "");

        artStyle.loadThumbnail(holder.binding.ivShow);

        // The handler is set again on each bind, so a recycled row reports the position and item
        // it was last bound to.
        holder.itemView.setOnClickListener((v) -> {
            holder.onItemClick(i, artStyle, v);
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public class ArtViewHolder extends RecyclerView.ViewHolder {
        public FsItemModuleArtListBinding binding;

        public ArtViewHolder(@NonNull View itemView, FsItemModuleArtListBinding binding) {
            super(itemView);
            this.binding = binding;
        }

        public void onItemClick(int pos, ArtStyle curArtStyle, View view) {
            // A null listener drops the tap.
            if (getListener(ModuleArtAdapter.this) != null) {
                getListener(ModuleArtAdapter.this).onItemClick(pos, curArtStyle);
            }
        }
    }

    public interface ArtClickListener {
        void onItemClick(int pos, ArtStyle curArtStyle);
    }

    /************** 点击监听器 ****************/
    public static ArtClickListener getListener(ModuleArtAdapter adapter) {
        return adapter.listener;
    }
}
