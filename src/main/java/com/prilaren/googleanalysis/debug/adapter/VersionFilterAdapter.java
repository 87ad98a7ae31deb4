/*
 * Lists app versions as checkable filter rows, one per VersionRecord, with a bottom line under the
 * last row only. Each checkbox takes its state from the selected versions that the listener holds,
 * which bind reads by casting the listener to VersionFilterCallback. Row clicks go to a
 * VersionFilterClickListener and checkbox changes go to a VersionFilterCheckListener. Both receive
 * the holder, which exposes this adapter.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import com.appkit.res.Layouts;
import com.appkit.res.ViewIds;

import java.util.List;

import app.lib.analytics.debug.callback.VersionFilterCallback;
import ui.debug.listener.VersionFilterCheckListener;
import ui.debug.listener.VersionFilterClickListener;

public class VersionFilterAdapter extends RecyclerView.Adapter {

    public interface OnVersionCheckListener {
    }

    public List<VersionRecord> versions;
    public OnVersionCheckListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @NonNull
    public VersionHolder createHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(Layouts.item_version_filter, parent, false);
        return new VersionHolder(v);
    }

    @Override
    public int getItemCount() {
        return versions != null ? versions.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VersionHolder vh = (VersionHolder) holder;
        final VersionRecord vr = versions.get(position);

        // The literal "old_version" is shown as it is, and any other value gets a "v" prefix, so
        // "1.2.0" is shown as "v1.2.0".
        String version = "old_version".equals(vr.version) ? vr.version :
                ("v" + vr.version);
        vh.versionText.setText(version);

        // The bottom line is only shown under the last item
        boolean lastItem = versions != null && (versions.size() - 1) == position;
        vh.lineBottom.setVisibility(lastItem ? View.VISIBLE : View.GONE);

        vh.itemView.setOnClickListener(new VersionFilterClickListener(vh));
        // A recycled checkbox still has the previous row's listener, so it is removed before the
        // box takes this record's state from the filter's selected versions.
        vh.checkBox.setOnCheckedChangeListener(null);
        // The listener must be a VersionFilterCallback for this cast to succeed. With no listener,
        // or no selected list, every box is left unchecked.
        List<String> selected = listener == null ? null : ((VersionFilterCallback) listener).state.selectedVersions;
        // Matches the raw version string, not the "v"-prefixed label shown in the row.
        vh.checkBox.setChecked(selected != null && selected.contains(vr.version));
        vh.checkBox.setOnCheckedChangeListener(new VersionFilterCheckListener(vh, vr));
    }

    public class VersionHolder extends RecyclerView.ViewHolder {
        /**
         * Lets the click and check listeners reach this adapter from the holder they are given.
         */
        public final VersionFilterAdapter adapter = VersionFilterAdapter.this;

        public TextView versionText;
        public CheckBox checkBox;
        public View lineBottom;

        public VersionHolder(@NonNull View itemView) {
            super(itemView);
            versionText = itemView.findViewById(ViewIds.tv_version);
            checkBox = itemView.findViewById(ViewIds.cb_select);
            lineBottom = itemView.findViewById(ViewIds.view_line_bottom);
        }
    }
}
