package ui.debug.listener;

import android.view.View;

import com.prilaren.googleanalysis.debug.adapter.VersionOptionAdapter;

/**
 * Forwards a click on a version row to the holder's select view, so that view's own click listener
 * runs; callOnClick plays no click sound.
 */
public class VersionOptionClickListener implements View.OnClickListener {

    public final VersionOptionAdapter.VersionHolder holder;

    public VersionOptionClickListener(VersionOptionAdapter.VersionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.selectView.callOnClick();
    }
}
