/*
 * Sorts the manager's version list in place, highest version first, using the shared comparator,
 * then passes that same list, not a copy, to the callback. Later changes to the list are visible
 * to the receiver.
 */
package app.debug.store;

import java.util.Collections;

public class SortVersionsTask implements Runnable {

    private final DebugRecordManager manager;
    private final ResultCallback callback;

    public SortVersionsTask(DebugRecordManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (manager.versionRecords != null) {
            Collections.sort(manager.versionRecords, manager.versionComparator);
        }
        if (callback != null) {
            callback.onResult(manager.versionRecords);
        }
    }
}
