/*
 * Removes from the pending list the first entry that equalsObj judges equal to the given event,
 * and at most one. It walks the list with an iterator so the entry can be removed during the walk.
 */
package app.debug.store;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;

import java.util.Iterator;

public class RemoveEventTask implements Runnable {

    private final DebugRecordManager manager;
    private final VersionEvent event;

    public RemoveEventTask(DebugRecordManager manager, VersionEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        for (Iterator<VersionEvent> it = manager.pendingEvents.iterator(); it.hasNext(); ) {
            VersionEvent e = it.next();

            if (event.equalsObj(e)) {
                it.remove();
                break;
            }
        }
    }
}
