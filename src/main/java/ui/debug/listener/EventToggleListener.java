/*
 * Handles a click on one event row in a version's event list: it flips the event's active flag,
 * redraws that row, and then updates the debug record store. The store is changed only when the
 * event adapter's listener is present and the version adapter's listener reached through it is
 * present too. An active event in an active version is queued through addPendingEvent; otherwise a
 * RemoveEventTask for the event goes to the store's executor.
 */
package ui.debug.listener;

import android.view.View;

import app.debug.store.DebugRecordManager;
import app.debug.store.RemoveEventTask;

import com.prilaren.googleanalysis.debug.adapter.EventOptionAdapter;
import com.prilaren.googleanalysis.debug.adapter.VersionOptionAdapter;
import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

public class EventToggleListener implements View.OnClickListener {

    public final VersionEvent event;
    public final EventOptionAdapter.EventHolder owner;
    public final int position;

    public EventToggleListener(EventOptionAdapter.EventHolder owner, VersionEvent event, int pos) {
        this.owner = owner;
        this.event = event;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        event.active = !event.active;
        owner.adapter.notifyItemChanged(position);
        // store or drop the toggled event depending on its own and its version's state
        EventOptionAdapter.OnEventSelectListener eventListener = owner.adapter.listener;
        if (eventListener != null) {
            // The cast needs the event adapter's listener to be a VersionOptionCallback, which
            // carries the owning version's holder and record; any other listener type throws
            // ClassCastException.
            VersionOptionCallback callback = (VersionOptionCallback) eventListener;
            VersionOptionAdapter.OnVersionSelectListener versionListener = callback.holder.adapter.listener;
            if (versionListener != null) {
                VersionRecord record = callback.record;
                // Both flags must be on to keep the event, so switching an event on inside an
                // inactive version still removes it.
                if (record.active && event.active) {
                    DebugRecordManager.getInstance().addPendingEvent(event);
                } else {
                    DebugRecordManager manager = DebugRecordManager.getInstance();
                    // The enabled flag and executor are read while holding the manager's monitor;
                    // a disabled store skips the removal.
                    synchronized (manager) {
                        if (event != null && manager.enabled) {
                            manager.executor.execute(new RemoveEventTask(manager, event));
                        }
                    }
                }
            }
        }
    }
}
