/*
 * Hands the callback a snapshot of the event log with the newest entry first. recordEvent appends,
 * so the latest record is at the end and the copy has to be reversed. The caller gets its own
 * list, so changing it does not touch the manager's log.
 */
package app.debug.store;

import com.prilaren.googleanalysis.debug.bean.EventRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CopyEventRecordsTask implements Runnable {

    private final DebugRecordManager manager;
    private final ResultCallback callback;

    public CopyEventRecordsTask(DebugRecordManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<EventRecord> results;
        if (manager.eventRecords != null) {
            results = new ArrayList<>(manager.eventRecords);
            Collections.reverse(results);
        } else {
            // A null log still yields an empty, non-null list.
            results = new ArrayList<>(1);
        }
        if (callback != null) {
            callback.onResult(results);
        }
    }
}
