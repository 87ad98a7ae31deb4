/*
 * Keeps a filter state's list of selected version names in step with a version row's check box. It
 * reaches that state through the filter adapter's listener, cast to VersionFilterCallback, and
 * does nothing when that listener is absent.
 */
package ui.debug.listener;

import android.widget.CompoundButton;

import app.lib.analytics.debug.callback.VersionFilterCallback;
import app.lib.debug.store.ui.VersionFilterState;

import com.prilaren.googleanalysis.debug.adapter.VersionFilterAdapter;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.LinkedList;

public class VersionFilterCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final VersionFilterAdapter.VersionHolder holder;
    public final VersionRecord record;

    public VersionFilterCheckListener(VersionFilterAdapter.VersionHolder holder, VersionRecord version) {
        this.holder = holder;
        this.record = version;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        VersionFilterAdapter.OnVersionCheckListener listener = holder.adapter.listener;
        if (listener != null) {
            VersionFilterCallback callback = (VersionFilterCallback) listener;
            VersionFilterState state = callback.state;
            // The list is created on first use, so the first check on a fresh state has a list to
            // add to.
            if (state.selectedVersions == null) {
                state.selectedVersions = new LinkedList<>();
            }
            // keep the set of checked versions in sync with the check box
            if (b && !callback.state.selectedVersions.contains(record.version)) {
                callback.state.selectedVersions.add(record.version);
            } else if (!b) {
                callback.state.selectedVersions.remove(record.version);
            }
        }
    }
}
