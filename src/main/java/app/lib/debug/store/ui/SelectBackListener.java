/*
 * Each click finishes the activity it holds, with no check or saved state, so the picker closes
 * and the screen below it shows again.
 */
package app.lib.debug.store.ui;

import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

/** Back on the event picker closes it. */
public class SelectBackListener implements View.OnClickListener {
    public final EventSelectActivity activity;

    public SelectBackListener(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
