/*
 * Binds crash records to rows of a RecyclerView. logs is set from outside and read at each bind; a
 * null or empty list shows no rows. The listeners made at bind time get the holder, and through
 * its adapter field they reach this adapter and its actionListener, along with the row's log and
 * position.
 */
package com.prilaren.crash.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.cn.R;
import com.prilaren.crash.bean.CrashLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import crash.log.ui.CrashItemClickListener;
import crash.log.ui.CrashResolveClickListener;

/**
 * Lists crash or ANR logs: what happened, how often and when last. Tapping a row opens its log;
 * ticking "resolved" moves it to the other list.
 */
public class CrashLogAdapter extends RecyclerView.Adapter<CrashLogAdapter.LogViewHolder> {

    public interface ItemActionListener {
        void onItemClick(int position, CrashLog crashLog);

        void onResolveChanged(int position, CrashLog crashLog);
    }

    public List<CrashLog> logs;
    public ItemActionListener actionListener;
    /**
     * One formatter shared by all rows, using the device's default locale and time zone.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss");

    @NonNull
    @Override
    public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crash_log, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
        CrashLog log = logs.get(position);
        // A crash with an exception shows its class and message, for example
        // "IllegalStateException: closed". Otherwise a log with ANR data shows its activity, and a
        // log with neither gets an empty title.
        String what = log.type == CrashLog.CRASH && log.exception != null
                ? log.exception.exceptionClass + ": " + log.exception.message
                : log.anr != null ? "ANR in " + log.anr.activity : "";
        holder.titleText.setText(what);
        // "x" and the count, two spaces, then the last time as month-day and hour:minute:second.
        holder.countText.setText("x" + log.crashCount + "  " + timeFormat.format(new Date(log.lastCrashTime)));
        holder.resolvedBox.setChecked(log.resolved);
        // New listeners are made on each bind, since a recycled row may now show another log at
        // another position.
        holder.resolvedBox.setOnClickListener(new CrashResolveClickListener(holder, log, position));
        holder.itemView.setOnClickListener(new CrashItemClickListener(holder, position, log));
    }

    @Override
    public int getItemCount() {
        return logs == null ? 0 : logs.size();
    }

    public class LogViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets the row's listeners reach the adapter that made it.
         */
        public final CrashLogAdapter adapter = CrashLogAdapter.this;
        public final TextView titleText;
        public final TextView countText;
        public final CheckBox resolvedBox;

        public LogViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            countText = itemView.findViewById(R.id.tv_time);
            resolvedBox = itemView.findViewById(R.id.cb_select);
        }
    }
}
