/*
 * For a keyword, builds a new list of version records holding only the events whose name contains
 * the keyword, sorted with the highest version first. Each matching version gets a fresh
 * VersionRecord with the same version string, so the manager's version list is not changed, and
 * versions with no match are left out. A null or empty keyword, or a null version list, returns
 * the manager's own list unfiltered and unsorted.
 */
package app.debug.store;

import android.text.TextUtils;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterEventsTask implements Runnable {

    private final DebugRecordManager manager;
    private final String keyword;
    private final ResultCallback callback;

    public FilterEventsTask(DebugRecordManager manager, String keyword, ResultCallback callback) {
        this.manager = manager;
        this.keyword = keyword;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (manager.versionRecords == null || TextUtils.isEmpty(keyword)) {
            if (callback != null) {
                callback.onResult(manager.versionRecords);
            }
            return;
        }
        List<VersionRecord> results = new ArrayList<>();
        for (VersionRecord vr : manager.versionRecords) {
            VersionRecord vrCopy = null;
            if (vr.eventList == null) {
                continue;
            }
            for (VersionEvent ve : vr.eventList) {
                // Case-sensitive substring match: "open" matches "app_open" but not "Open_app".
                if (TextUtils.isEmpty(ve.event) || !ve.event.contains(keyword)) {
                    continue;
                }
                // The copy is created on the first match, so each source record yields at most one
                // entry in results.
                if (vrCopy == null) {
                    vrCopy = new VersionRecord();
                    vrCopy.version = vr.version;
                    results.add(vrCopy);
                }
                vrCopy.addEvent(ve);
            }
        }
        Collections.sort(results, manager.versionComparator);
        if (callback != null) {
            callback.onResult(results);
        }
    }
}
