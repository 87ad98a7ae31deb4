/*
 * A dialog that lists versions and reports a chosen subset. show(List) resets selectedVersions and
 * fills the adapter; clicks in the list go to a VersionFilterCallback that holds this dialog. The
 * OK button closes the dialog and then passes selectedVersions to callback.
 */
package app.lib.debug.store.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appkit.res.Layouts;
import com.prilaren.googleanalysis.debug.adapter.VersionFilterAdapter;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.LinkedList;
import java.util.List;

import app.debug.store.ResultCallback;
import app.lib.analytics.debug.callback.VersionFilterCallback;
import app.lib.debugui.DebugIds;

/** The version filter: a checked list of versions; OK hands the checked ones to callback. */
public class VersionFilterState extends Dialog {
    public List<String> selectedVersions;
    public ResultCallback<List<String>> callback;
    public final VersionFilterAdapter adapter = new VersionFilterAdapter();

    public VersionFilterState(Context context) {
        super(context);
        setContentView(Layouts.dialog_version_filter);
        RecyclerView list = findViewById(DebugIds.rv_versions);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        adapter.listener = new VersionFilterCallback(this);
        View ok = findViewById(DebugIds.btn_ok);
        ok.setOnClickListener(v -> {
            dismiss();
            // The callback gets the same list object, not a copy. If show(List) was never called,
            // the list is null. With no callback set, the choice is dropped.
            if (callback != null) callback.onResult(selectedVersions);
        });
    }

    public void show(List<VersionRecord> versions) {
        // A fresh list on each show, so selectedVersions starts empty every time the dialog opens.
        selectedVersions = new LinkedList<>();
        adapter.versions = versions;
        adapter.notifyDataSetChanged();
        show();
    }
}
