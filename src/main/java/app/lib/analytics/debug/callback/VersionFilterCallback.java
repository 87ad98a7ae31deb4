/*
 * Keeps a reference to the version filter's state for use as the row check listener. The class
 * declares no methods of its own.
 */
package app.lib.analytics.debug.callback;

import com.prilaren.googleanalysis.debug.adapter.VersionFilterAdapter;

import app.lib.debug.store.ui.VersionFilterState;

/** The version filter's listener on its rows: the checks go into the filter's state. */
public class VersionFilterCallback implements VersionFilterAdapter.OnVersionCheckListener {
    public final VersionFilterState state;

    public VersionFilterCallback(VersionFilterState state) {
        this.state = state;
    }
}
