/*
 * Picks the manager's version records whose version equals one of the given names and returns them
 * sorted with the highest version first. With no names, or with a null version list, it returns
 * the manager's own list as is.
 */
package app.debug.store;

import android.text.TextUtils;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterVersionsTask implements Runnable {

    private final DebugRecordManager manager;
    private final List versionNames;
    private final ResultCallback callback;

    public FilterVersionsTask(DebugRecordManager manager, List versionNames, ResultCallback callback) {
        this.manager = manager;
        this.versionNames = versionNames;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (manager.versionRecords == null || versionNames == null || versionNames.size() == 0) {
            if (callback != null) {
                callback.onResult(manager.versionRecords);
            }
            return;
        }
        List<VersionRecord> results = new ArrayList<>();
        // Elements are cast to String, so a name that is not a String throws ClassCastException.
        for (Object vn : versionNames) {
            String vname = (String) vn;
            // The results are the same objects as in the manager's list, not copies. A name given
            // twice adds its record twice, and empty names match nothing.
            for (VersionRecord vr : manager.versionRecords) {
                if (TextUtils.isEmpty(vname) || !vname.equals(vr.version)) {
                    continue;
                }
                results.add(vr);
            }
        }
        Collections.sort(results, manager.versionComparator);
        if (callback != null) {
            callback.onResult(results);
        }
    }
}
