/*
 * Marks every event of the first version record active, adds those events to the manager's pending
 * list, and then reports true to the listener if it has not been collected. First means index 0,
 * which after SortVersionsTask is the highest version.
 */
package app.debug.store;

import java.lang.ref.WeakReference;

public class ActivateFirstTask implements Runnable {

    private final DebugRecordManager manager;
    private final WeakReference<ResultCallback<Boolean>> listenerRef;

    public ActivateFirstTask(DebugRecordManager manager, WeakReference<ResultCallback<Boolean>> listenerRef) {
        this.manager = manager;
        this.listenerRef = listenerRef;
    }

    @Override
    public void run() {
        if (manager.versionRecords != null && manager.versionRecords.size() > 0) {
            if (manager.versionRecords.get(0).eventList != null) {
                manager.versionRecords.get(0).activeEvents(true);
                // addPendingEvents on the singleton drops the list while its enabled flag is
                // false, even though activeEvents has already run.
                DebugRecordManager.InstanceHolder.instance.addPendingEvents(manager.versionRecords.get(0).eventList);
            }
        }
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onResult(true);
        }
    }
}
