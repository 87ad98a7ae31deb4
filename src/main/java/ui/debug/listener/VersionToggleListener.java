package ui.debug.listener;

import android.view.View;

import app.debug.store.DebugRecordManager;
import app.debug.store.RemoveEventsByVersionTask;

import com.prilaren.googleanalysis.debug.adapter.VersionOptionAdapter;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

/**
 * Handles a click on a version row's toggle: it passes the flipped active state to activeEvents,
 * redraws that row and the whole event list, then updates the debug record store when the version
 * adapter has a listener. Turning a version on queues its active events; turning it off hands a
 * RemoveEventsByVersionTask for that version name to the store's executor.
 */
public class VersionToggleListener implements View.OnClickListener {

    public final int position;
    public final VersionRecord record;
    public final VersionOptionAdapter.VersionHolder holder;

    public VersionToggleListener(VersionOptionAdapter.VersionHolder holder, VersionRecord record, int pos) {
        this.holder = holder;
        this.record = record;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        record.activeEvents(!record.active);
        holder.adapter.notifyItemChanged(position);
        holder.eventAdapter.notifyDataSetChanged();
        // store the version's active events, or drop all of them when it is switched off
        VersionOptionAdapter.OnVersionSelectListener listener = holder.adapter.listener;
        if (listener != null) {
            // record.active is read after activeEvents has run, so this branch follows the state
            // the click produced.
            if (record.active) {
                DebugRecordManager.getInstance().addPendingEvents(record.getActiveEvents());
            } else {
                DebugRecordManager manager = DebugRecordManager.getInstance();
                String version = record.version;
                synchronized (manager) {
                    // A null version name or a disabled store skips the removal; both are checked
                    // while holding the manager's monitor, as in the event toggle.
                    if (version != null && manager.enabled) {
                        manager.executor.execute(new RemoveEventsByVersionTask(manager, version));
                    }
                }
            }
        }
    }
}
