/*
 * Shows a version's events as selectable rows, one per VersionEvent, each with a marker colored by
 * the event's active flag. The owner assigns the public events list and listener. Each bind hands
 * the row's click to an EventToggleListener along with the holder, the event and its position.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;

import com.appkit.res.Layouts;
import com.appkit.res.ViewIds;

import java.util.List;

import ui.debug.listener.EventToggleListener;

public class EventOptionAdapter extends RecyclerView.Adapter {

    public interface OnEventSelectListener {
    }

    public List<VersionEvent> events;
    public OnEventSelectListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @NonNull
    public EventHolder createHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(Layouts.item_event_option, parent, false);
        return new EventHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any events are
        // assigned.
        return events != null ? events.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EventHolder eh = (EventHolder) holder;
        // Reads the list without a null check, which relies on getItemCount reporting zero rows
        // while events is null.
        final VersionEvent ve = events.get(position);
        eh.eventText.setText(ve.event);
        boolean active = ve.active;
        eh.selectView.setBackgroundColor(Color.parseColor(active ? "#06B106" : "#838282"));
        // The bottom line is only shown under the last item
        boolean lastItem = events != null && (events.size() - 1) == position;
        eh.lineBottom.setVisibility(lastItem ? View.VISIBLE : View.GONE);

        // A fresh listener is set on every bind, so a recycled row always acts on the event it now
        // shows rather than its previous one.
        eh.itemView.setOnClickListener(new EventToggleListener(eh, ve, position));
    }

    public class EventHolder extends RecyclerView.ViewHolder {
        /**
         * Lets a click listener that holds only the holder reach this adapter and its listener.
         */
        public final EventOptionAdapter adapter = EventOptionAdapter.this;

        public TextView eventText;
        public View selectView;
        public View lineBottom;

        public EventHolder(@NonNull View itemView) {
            super(itemView);
            eventText = itemView.findViewById(ViewIds.tv_event);
            selectView = itemView.findViewById(ViewIds.view_select);
            lineBottom = itemView.findViewById(ViewIds.view_line_bottom);
        }
    }
}
