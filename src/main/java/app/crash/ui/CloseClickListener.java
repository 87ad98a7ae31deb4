/*
 * Closes the hosting CrashBrowseActivity via finish on any click.
 */
package app.crash.ui;

import android.view.View;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

public class CloseClickListener implements View.OnClickListener {

    public final CrashBrowseActivity activity;

    public CloseClickListener(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
