/*
 * Each click starts EventSelectActivity with an explicit intent from the held browser activity;
 * the browser is not finished, so closing the picker returns to it.
 */
package app.lib.debug.store.ui;

import android.content.Intent;
import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventBrowseActivity;
import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

/** Settings on the event browser opens the event picker. */
public class SettingClickListener implements View.OnClickListener {
    public final EventBrowseActivity activity;

    public SettingClickListener(EventBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, EventSelectActivity.class));
    }
}
