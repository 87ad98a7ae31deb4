/*
 * Debug screen that lists recorded analytics events in a vertical RecyclerView. onCreate wires the
 * back, settings and clear buttons to listener objects holding this activity. It then starts a
 * background copy of the stored records, whose result goes to EventLoadCallback, and finally asks
 * the record manager to flush its records.
 */
package com.prilaren.googleanalysis.debug.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.googleanalysis.debug.adapter.EventRecordAdapter;

import app.lib.debugui.DebugLayouts;
import app.lib.debugui.DebugIds;
import app.debug.store.DebugRecordManager;
import app.debug.store.CopyEventRecordsTask;
import app.lib.debug.store.ui.BrowseBackListener;
import app.lib.debug.store.ui.ClearClickListener;
import app.lib.debug.store.ui.EventLoadCallback;
import app.lib.debug.store.ui.SettingClickListener;

public class EventBrowseActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public EventRecordAdapter adapter;

    /**
     * Runs CopyEventRecordsTask on the record manager's executor rather than inline. The task
     * receives the manager and an EventLoadCallback holding the given activity, through which the
     * copied records come back.
     */
    public static void loadEvents(EventBrowseActivity activity) {
        DebugRecordManager manager = DebugRecordManager.getInstance();
        EventLoadCallback callback = new EventLoadCallback(activity);
        manager.executor.execute(new CopyEventRecordsTask(manager, callback));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DebugLayouts.activity_event_browse);

        View backTv = findViewById(DebugIds.tv_back);
        backTv.setOnClickListener(new BrowseBackListener(this));

        View settingTv = findViewById(DebugIds.tv_setting);
        settingTv.setOnClickListener(new SettingClickListener(this));

        adapter = new EventRecordAdapter();
        recyclerView = findViewById(DebugIds.rv_events);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Tells RecyclerView that adapter changes do not change its own size, so updates to the
        // event list need no relayout of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        loadEvents(this);
        View clearView = findViewById(DebugIds.btn_clear);
        clearView.setOnClickListener(new ClearClickListener(this));
        DebugRecordManager.InstanceHolder.instance.flushRecords();
    }
}
