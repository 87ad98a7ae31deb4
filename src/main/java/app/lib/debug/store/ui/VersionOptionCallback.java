package app.lib.debug.store.ui;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;
import com.prilaren.googleanalysis.debug.adapter.VersionOptionAdapter;

/** The picker's listener on its version list: while it is set, toggles are stored in the manager. */
public class VersionOptionCallback implements VersionOptionAdapter.OnVersionSelectListener {
    public final EventSelectActivity activity;

    public VersionOptionCallback(EventSelectActivity activity) {
        this.activity = activity;
    }
}
