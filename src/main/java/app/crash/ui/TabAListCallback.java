/*
 * Takes query results on the recorder's executor thread and posts a TabAUpdateTask to the UI
 * thread, where views may be changed.
 */
package app.crash.ui;

import app.crash.LogCallback;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

import java.util.List;

public class TabAListCallback implements LogCallback {

    public final CrashBrowseActivity activity;

    public TabAListCallback(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o) {
        final List list = (List) o;
        activity.runOnUiThread(new TabAUpdateTask(this, list));
    }
}
