/*
 * Renders Glitch items as RecyclerView rows and reports row taps to a GlitchClickListener. Callers
 * set the public glitches list and listener. onCreateViewHolder calls createViewHolder, which
 * inflates the row and binds its image, progress bar and name views. onBindViewHolder shows the
 * name, has Glide load the glitch's thumbnail path into the image, and routes taps through
 * GlitchViewHolder.onItemClick, which reads the outer adapter's listener field directly.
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

import com.garviria.filterset.databinding.FsItemGlitchListBinding;

import app.effects.LayoutIds;
import app.effects.ViewIds;
import com.bumptech.glide.Glide;

import java.util.List;

import prilaren.com.pack.bean.Glitch;

public class ModuleFSGlitchAdapter extends RecyclerView.Adapter {
    /**
     * Null is treated as an empty list.
     */
    public List<Glitch> glitches;
    public GlitchClickListener listener;

    public ModuleFSGlitchAdapter(Context context) {
    }

    /**
     * The nested checks leave in id the ID of the lookup that failed; if progressState is absent,
     * tvName is never looked up and the message names progressState.
     */
    @NonNull
    public GlitchViewHolder createViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(LayoutIds.fs_item_glitch_list, parent, false);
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
                    FsItemGlitchListBinding binding = new FsItemGlitchListBinding((RelativeLayout) view, ivShow, progressState, tvName);
                    return new GlitchViewHolder(binding.getRoot(), binding);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of zero, so binding does not read it.
        return glitches == null ? 0 : glitches.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        GlitchViewHolder holder = (GlitchViewHolder) viewHolder;
        Glitch glitch = glitches.get(i);
        holder.binding.tvName.setText(glitch.name);

        // The thumbnail is loaded by path rather than through a loadThumbnail method on the item.
        Glide.with(holder.binding.ivShow).load(glitch.getThumbnailPath()).into(holder.binding.ivShow);

        // The handler is reassigned on each bind, so a tap reports the position and glitch from
        // the latest bind.
        holder.itemView.setOnClickListener((v) -> {
            holder.onItemClick(i, glitch, v);
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public class GlitchViewHolder extends RecyclerView.ViewHolder {
        public FsItemGlitchListBinding binding;

        public GlitchViewHolder(@NonNull View itemView, FsItemGlitchListBinding binding) {
            super(itemView);
            this.binding = binding;
        }

        public void onItemClick(int pos, Glitch curEffectConfig, View view) {
            // Copying the outer listener field to a local means the null check and the call use
            // the same reference.
            GlitchClickListener clickListener = listener;
            if (clickListener != null) {
                clickListener.onItemClick(pos, curEffectConfig);
            }
        }
    }

    /**
     * Callers implement this to receive the tapped position and its Glitch.
     */
    public interface GlitchClickListener {
        void onItemClick(int pos, Glitch glitch);
    }
}
