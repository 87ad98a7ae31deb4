package ui.debug.listener;

import android.view.View;

import com.prilaren.googleanalysis.debug.adapter.VersionFilterAdapter;

/**
 * Makes a click anywhere on a filter row act as a click on the holder's check box, so one handler
 * covers both.
 */
public class VersionFilterClickListener implements View.OnClickListener {

    public final VersionFilterAdapter.VersionHolder holder;

    public VersionFilterClickListener(VersionFilterAdapter.VersionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // propagate click to the checkbox
        holder.checkBox.performClick();
    }
}
