package ui.debug.listener;

import com.prilaren.googleanalysis.debug.adapter.EventOptionAdapter;
import com.prilaren.googleanalysis.debug.adapter.VersionOptionAdapter;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

/**
 * Event selection listener that carries a version row's holder and record, so code handling an
 * event click can reach the owning version's adapter and active state.
 */
public class VersionOptionCallback implements EventOptionAdapter.OnEventSelectListener {
    public final VersionOptionAdapter.VersionHolder holder;
    public final VersionRecord record;

    public VersionOptionCallback(VersionOptionAdapter.VersionHolder holder, VersionRecord record) {
        this.holder = holder;
        this.record = record;
    }
}
