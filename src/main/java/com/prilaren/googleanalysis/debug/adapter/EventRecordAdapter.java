/*
 * Lists recorded events read-only, with each row showing the event name and the time it was
 * recorded. Each bind wraps recordTime in a Date, which reads it as epoch milliseconds, and
 * formats it through the shared timeFormat.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.googleanalysis.debug.bean.EventRecord;

import com.appkit.res.ViewIds;
import com.appkit.res.Layouts;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventRecordAdapter extends RecyclerView.Adapter {

    /**
     * The pattern gives 24-hour time with a trailing space, using the default locale and time
     * zone, so a record made at 2:05:09 pm local time shows as "14:05:09 ".
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss ");
    public List<EventRecord> records;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @NonNull
    public RecordHolder createHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(Layouts.item_event_record, parent, false);
        return new RecordHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never runs before records is set.
        return records != null ? records.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecordHolder rh = (RecordHolder) holder;
        EventRecord er = records.get(position);
        rh.eventText.setText(er.event);
        rh.timeText.setText(timeFormat.format(new Date(er.recordTime)));
    }

    public class RecordHolder extends RecyclerView.ViewHolder {

        public TextView eventText;
        public TextView timeText;

        public RecordHolder(@NonNull View itemView) {
            super(itemView);
            eventText = itemView.findViewById(ViewIds.tv_event);
            timeText = itemView.findViewById(ViewIds.tv_time);
        }
    }
}
