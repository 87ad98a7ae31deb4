/*
 * Lists versions, each with a toggle marker and a nested list of that version's events shown
 * through its own EventOptionAdapter. Each VersionHolder builds its nested RecyclerView once.
 * Every bind swaps in the record's eventList, refreshes the nested list, and points the nested
 * adapter's listener at a VersionOptionCallback for that holder and record. Label clicks go to a
 * VersionOptionClickListener. Marker clicks go to a VersionToggleListener, which also gets the
 * record and its position.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import com.appkit.res.Layouts;
import com.appkit.res.ViewIds;

import java.util.List;

import ui.debug.listener.VersionOptionCallback;
import ui.debug.listener.VersionOptionClickListener;
import ui.debug.listener.VersionToggleListener;

public class VersionOptionAdapter extends RecyclerView.Adapter {

    public interface OnVersionSelectListener {
    }

    public List<VersionRecord> versions;
    public OnVersionSelectListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @NonNull
    public VersionHolder createHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(Layouts.item_version_option, parent, false);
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

        // Same label rule as the filter list: "old_version" is shown as it is, and any other value
        // is prefixed with "v".
        String version = "old_version".equals(vr.version) ? vr.version :
                ("v" + vr.version);
        vh.versionText.setText(version);
        boolean active = vr.active;
        vh.selectView.setBackgroundColor(Color.parseColor(active ? "#06B106" : "#838282"));

        // The nested adapter is reused across records, so its list is replaced and fully refreshed
        // on each bind. A null eventList shows no event rows.
        vh.eventAdapter.events = vr.eventList;
        vh.eventAdapter.notifyDataSetChanged();

        vh.versionText.setOnClickListener(new VersionOptionClickListener(vh));
        vh.selectView.setOnClickListener(new VersionToggleListener(vh, vr, position));
        // Replaced on every bind so that nested event clicks act on the record this row now shows,
        // not on one from before recycling.
        vh.eventAdapter.listener = new VersionOptionCallback(vh, vr);
    }

    public class VersionHolder extends RecyclerView.ViewHolder {
        public final VersionOptionAdapter adapter = VersionOptionAdapter.this;

        public TextView versionText;
        public View selectView;
        public RecyclerView eventsView;
        public EventOptionAdapter eventAdapter;

        public VersionHolder(@NonNull View itemView) {
            super(itemView);
            versionText = itemView.findViewById(ViewIds.tv_version);
            selectView = itemView.findViewById(ViewIds.view_select);
            eventsView = itemView.findViewById(ViewIds.rv_events);
            // Created once per holder and kept across binds, so rebinding builds no new adapter or
            // layout manager.
            eventAdapter = new EventOptionAdapter();
            eventsView.setLayoutManager(new LinearLayoutManager(
                    itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            // The cast assumes the nested view still has its default animator. Turning off change
            // animations stops rebound rows from cross-fading.
            DefaultItemAnimator animator = (DefaultItemAnimator) eventsView.getItemAnimator();
            animator.setSupportsChangeAnimations(false);
            eventsView.setAdapter(eventAdapter);
        }
    }
}
