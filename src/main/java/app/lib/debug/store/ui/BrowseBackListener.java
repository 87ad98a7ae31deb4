/*
 * Click handler that finishes the event browser activity, closing that screen.
 */
package app.lib.debug.store.ui;

import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventBrowseActivity;

/** Back on the event browser closes it. */
public class BrowseBackListener implements View.OnClickListener {
    public final EventBrowseActivity activity;

    public BrowseBackListener(EventBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
