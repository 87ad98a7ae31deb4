/*
 * Removes every pending entry whose version equals the given one, using the iterator so removals
 * during the loop are allowed. Entries with a null version are kept.
 */
package app.debug.store;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;

import java.util.Iterator;

public class RemoveEventsByVersionTask implements Runnable {

    private final DebugRecordManager manager;
    private final String version;

    public RemoveEventsByVersionTask(DebugRecordManager manager, String version) {
        this.manager = manager;
        this.version = version;
    }

    @Override
    public void run() {
        for (Iterator<VersionEvent> it = manager.pendingEvents.iterator(); it.hasNext(); ) {
            VersionEvent e = it.next();
            if (!version.equals(e.version)) {
                continue;
            }
            it.remove();
        }
    }
}
