/*
 * Shows recorded crash logs in one list under four tab buttons. onCreate finds the views and gives
 * each tab, the back button and both adapters their listener objects. It then selects the first
 * tab and starts a query through CrashRecorder. Tab state lives only in each TextView's selected
 * flag. Query results come back to TabBListCallback or TabCListCallback, each made with this
 * activity.
 */
package com.prilaren.crash.acitivity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.cn.R;
import com.prilaren.crash.adapter.CrashLogAdapter;

import app.crash.CrashRecorder;
import app.crash.ui.ActionTabClickListener;
import app.crash.ui.CloseClickListener;
import app.crash.ui.CrashLogDialog;
import app.crash.ui.ResolvedItemListener;
import app.crash.ui.ResolvedTabClickListener;
import app.crash.ui.ShowLogsTabListener;
import app.crash.ui.TabBListCallback;
import app.crash.ui.TabCListCallback;
import app.crash.ui.UnresolvedItemListener;
import app.crash.ui.UnresolvedTabClickListener;

/**
 * Debug screen of the recorded crashes and ANRs, in four tabs: unresolved and resolved crashes,
 * unresolved and resolved ANRs. The unresolved tabs share crashAdapter, the resolved ones
 * anrAdapter.
 */
public class CrashBrowseActivity extends Activity {

    public RecyclerView recyclerView;
    public TextView unresolvedTab, resolvedTab, anrUnresolvedTab, anrResolvedTab;
    public final CrashLogAdapter crashAdapter = new CrashLogAdapter();
    public final CrashLogAdapter anrAdapter = new CrashLogAdapter();
    public CrashLogDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_browse);
        recyclerView = findViewById(R.id.rv_crash_logs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        unresolvedTab = findViewById(R.id.tv_crash_unresolved);
        resolvedTab = findViewById(R.id.tv_crash_resolved);
        anrUnresolvedTab = findViewById(R.id.tv_anr_unresolved);
        anrResolvedTab = findViewById(R.id.tv_anr_resolved);
        findViewById(R.id.tv_back).setOnClickListener(new CloseClickListener(this));
        unresolvedTab.setOnClickListener(new ShowLogsTabListener(this));
        resolvedTab.setOnClickListener(new ResolvedTabClickListener(this));
        anrUnresolvedTab.setOnClickListener(new UnresolvedTabClickListener(this));
        anrResolvedTab.setOnClickListener(new ActionTabClickListener(this));
        crashAdapter.actionListener = new ResolvedItemListener(this);
        anrAdapter.actionListener = new UnresolvedItemListener(this);

        // Starts on the first tab and paints it before the query returns.
        unresolvedTab.setSelected(true);
        updateTabColors();
        loadUnresolvedLogs(this);
    }

    /**
     * Static and taking the activity, so the tab listeners can call it. It changes flags only:
     * updateTabColors has to run after the new tab is selected for the colors to follow.
     */
    public static void clearTabSelection(CrashBrowseActivity activity) {
        activity.unresolvedTab.setSelected(false);
        activity.resolvedTab.setSelected(false);
        activity.anrUnresolvedTab.setSelected(false);
        activity.anrResolvedTab.setSelected(false);
    }

    public void updateTabColors() {
        for (TextView tab : new TextView[]{unresolvedTab, resolvedTab, anrUnresolvedTab, anrResolvedTab}) {
            // The selected tab gets the first color and every other tab the second; both are
            // parsed again on each call.
            tab.setBackgroundColor(tab.isSelected() ? Color.parseColor("#06B106") : Color.parseColor("#838282"));
        }
    }

    public static void loadUnresolvedLogs(CrashBrowseActivity activity) {
        CrashRecorder.getInstance().queryLogs(new TabBListCallback(activity), false, true);
    }

    public static void loadAnrLogs(CrashBrowseActivity activity) {
        // Same query as loadUnresolvedLogs, with the two flags swapped and a different callback.
        CrashRecorder.getInstance().queryLogs(new TabCListCallback(activity), true, false);
    }
}
