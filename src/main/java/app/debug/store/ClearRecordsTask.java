/*
 * Empties the event log, queues a rewrite of both record files, and sends an empty string to clear
 * the float window text.
 */
package app.debug.store;

public class ClearRecordsTask implements Runnable {

    private final DebugRecordManager manager;

    public ClearRecordsTask(DebugRecordManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.eventRecords.clear();

        manager.flushRecords();
        manager.sendFloatBroadcast("");
    }
}
