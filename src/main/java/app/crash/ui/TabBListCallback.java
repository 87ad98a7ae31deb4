/*
 * Takes query results on the recorder's executor thread and posts a TabBUpdateTask to the UI
 * thread, where views may be changed.
 */
package app.crash.ui;

import app.crash.LogCallback;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

import java.util.List;

public class TabBListCallback implements LogCallback {

    public final CrashBrowseActivity activity;

    public TabBListCallback(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o) {
        final List list = (List) o;
        activity.runOnUiThread(new TabBUpdateTask(this, list));
    }
}
