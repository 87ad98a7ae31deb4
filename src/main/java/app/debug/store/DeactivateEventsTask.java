/*
 * Marks the events of every version record inactive, then reports true to the listener. The
 * listener is held through a WeakReference, so this task does not keep it reachable, and a
 * listener that has been collected gets no call.
 */
package app.debug.store;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.lang.ref.WeakReference;

public class DeactivateEventsTask implements Runnable {

    private final DebugRecordManager manager;
    private final WeakReference<ResultCallback<Boolean>> listenerRef;

    public DeactivateEventsTask(DebugRecordManager manager, WeakReference<ResultCallback<Boolean>> listenerRef) {
        this.manager = manager;
        this.listenerRef = listenerRef;
    }

    @Override
    public void run() {
        if (manager.versionRecords != null) {
            for (VersionRecord vr : manager.versionRecords) {
                vr.activeEvents(false);
            }
        }
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onResult(true);
        }
    }
}
