/*
 * Debug settings screen for event recording, with two on/off indicators (event recording and the
 * newest-event floating window), a version list loaded in the background, a filter dialog and a
 * keyword search. Each control gets a listener or callback object that holds this activity and
 * works through its public fields. The indicators show their state only through background colour.
 * When the first requested permission comes back denied, the user is sent to the overlay
 * permission settings.
 */
package com.prilaren.googleanalysis.debug.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.googleanalysis.debug.adapter.VersionOptionAdapter;

import app.lib.debugui.DebugIds;
import app.lib.debugui.DebugLayouts;
import app.debug.store.SortVersionsTask;
import app.debug.store.DebugRecordManager;
import app.lib.debug.store.ui.SelectBackListener;
import app.lib.debug.store.ui.DebugSwitchClickListener;
import app.lib.debug.store.ui.NewestEventClickListener;
import app.lib.debug.store.ui.VersionOptionCallback;
import app.lib.debug.store.ui.VersionsLoadCallback;
import app.lib.debug.store.ui.FilterSelectCallback;
import app.lib.debug.store.ui.FilterClickListener;
import app.lib.debug.store.ui.SearchClickListener;
import app.lib.debug.store.ui.VersionFilterState;

public class EventSelectActivity extends AppCompatActivity {

    public TextView backView;
    public RecyclerView versionList;
    public EditText keywordInput;
    public Button searchButton;
    public VersionOptionAdapter versionAdapter;
    public TextView filterView;
    public View debugSwitchView, newestEventView;

    public VersionFilterState overlayDialog;

    /**
     * Green marks a selected indicator and gray an unselected one. Call this after any setSelected
     * change, since the colour is not updated otherwise.
     */
    public final void updateStateColors() {
        debugSwitchView.setBackgroundColor(
                debugSwitchView.isSelected() ? Color.parseColor("#06B106") : Color.parseColor("#838282"));
        newestEventView.setBackgroundColor(
                newestEventView.isSelected() ? Color.parseColor("#06B106") : Color.parseColor("#838282"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DebugLayouts.activity_event_filter);

        backView = findViewById(DebugIds.tv_back);
        debugSwitchView = findViewById(DebugIds.view_debug_switch_state);
        newestEventView = findViewById(DebugIds.view_newest_event_state);
        filterView = findViewById(DebugIds.tv_filter);
        versionList = findViewById(DebugIds.rv_versions);
        keywordInput = findViewById(DebugIds.et_keyword);
        keywordInput.clearFocus();
        searchButton = findViewById(DebugIds.btn_search);
        backView.setOnClickListener(new SelectBackListener(this));
        // The initial selection mirrors the record manager's eventsEnabled and floatWindowEnabled
        // flags.
        debugSwitchView.setSelected(DebugRecordManager.getInstance().eventsEnabled);
        debugSwitchView.setOnClickListener(new DebugSwitchClickListener(this));
        newestEventView.setSelected(DebugRecordManager.InstanceHolder.instance.floatWindowEnabled);
        newestEventView.setOnClickListener(new NewestEventClickListener(this));
        updateStateColors();

        versionAdapter = new VersionOptionAdapter();
        versionList.setAdapter(versionAdapter);
        versionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ((DefaultItemAnimator) versionList.getItemAnimator()).setSupportsChangeAnimations(false);
        versionList.setAdapter(versionAdapter);
        versionAdapter.listener = new VersionOptionCallback(this);
        DebugRecordManager manager = DebugRecordManager.getInstance();
        VersionsLoadCallback versionsCallback = new VersionsLoadCallback(this);
        // Version sorting runs as SortVersionsTask on the manager's executor, and
        // VersionsLoadCallback carries the result back to this activity.
        manager.executor.execute(new SortVersionsTask(manager, versionsCallback));


        // The dialog is built once per activity instance, while its callback is reassigned on
        // every pass.
        if (overlayDialog == null) {
            overlayDialog = new VersionFilterState(this);
        }
        overlayDialog.callback = new FilterSelectCallback(this);

        filterView.setOnClickListener(new FilterClickListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this));

    }


    @Override
    public void onDestroy() {
        // Dismissing a still-showing dialog before the activity is torn down avoids a
        // leaked-window error.
        if (overlayDialog != null && overlayDialog.isShowing()) {
            overlayDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions != null && permissions.length > 0) {
            // Only the first permission is checked, and -1 is PERMISSION_DENIED. On denial a long
            // toast asks the user to enable the floating-window permission by hand, and the system
            // overlay-permission settings screen opens.
            if (ContextCompat.checkSelfPermission(this, permissions[0]) == -1) {
                Toast.makeText(this, "悬浮窗权限申请失败，请手动开启", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivity(intent);
            }
        }
    }
}
