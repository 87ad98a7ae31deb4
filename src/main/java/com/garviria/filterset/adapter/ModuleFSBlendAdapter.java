/*
 * Displays Blend items in a RecyclerView and passes row taps to a BlendClickListener through
 * onBlendSelected. The blends list and listener are public fields that callers assign directly.
 * createViewHolder, called from onCreateViewHolder, inflates the row layout and binds its image,
 * progress bar and name views. onBindViewHolder shows the blend's name, has the Blend load its own
 * thumbnail, and attaches a click handler that goes through BlendViewHolder.onItemClick.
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

import com.garviria.filterset.databinding.FsItemModuleBlendListBinding;

import app.effects.LayoutIds;
import app.effects.ViewIds;

import java.util.List;

import prilaren.com.pack.bean.Blend;

public class ModuleFSBlendAdapter extends RecyclerView.Adapter {
    /**
     * Rows appear in list order, and a null list counts as empty.
     */
    public List<Blend> blends;
    public BlendClickListener listener;

    public ModuleFSBlendAdapter(Context context) {
    }

    /**
     * The nested checks stop at the first view the layout lacks, leaving its ID in id; if only
     * tvName is missing, the thrown message names tvName.
     */
    @NonNull
    public BlendViewHolder createViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(LayoutIds.fs_item_module_blend_list, parent, false);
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
                    FsItemModuleBlendListBinding binding = new FsItemModuleBlendListBinding((RelativeLayout) view, ivShow, progressState, tvName);
                    return new BlendViewHolder(binding.getRoot(), binding);
                }
            }
        }
        // getResourceName turns the numeric ID into a readable name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public int getItemCount() {
        // There are zero rows while blends is null, so binding never indexes a null list.
        return blends == null ? 0 : blends.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast relies on onCreateViewHolder producing only BlendViewHolder rows.
        BlendViewHolder holder = (BlendViewHolder) viewHolder;
        Blend blend = blends.get(i);
        holder.binding.tvName.setText(blend.name);

        blend.loadThumbnail(holder.binding.ivShow);

        // The handler is reassigned on every bind, so a recycled row reports its newest position
        // and blend.
        holder.itemView.setOnClickListener((v) -> {
            holder.onItemClick(i, blend, v);
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public class BlendViewHolder extends RecyclerView.ViewHolder {
        public FsItemModuleBlendListBinding binding;

        public BlendViewHolder(@NonNull View itemView, FsItemModuleBlendListBinding binding) {
            super(itemView);
            this.binding = binding;
        }

        public void onItemClick(int pos, Blend blend, View view) {
            // The click goes to the BlendClickListener set on the adapter.
            // A null listener drops the click.
            if (getListener(ModuleFSBlendAdapter.this) != null) {
                getListener(ModuleFSBlendAdapter.this).onBlendSelected(pos, blend);
            }
        }
    }

    public interface BlendClickListener {
        void onBlendSelected(int position, Blend blend);
    }

    /************** 点击监听器 ****************/
    public static BlendClickListener getListener(ModuleFSBlendAdapter adapter) {
        // BlendViewHolder reads this twice, once to test for null and once to make the call.
        return adapter.listener;
    }
}
