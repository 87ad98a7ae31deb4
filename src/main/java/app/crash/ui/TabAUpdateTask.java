/*
 * Applies a resolved-tab query result on the UI thread: anrAdapter gets the list, is notified and
 * is set on the RecyclerView.
 */
package app.crash.ui;

import com.prilaren.crash.adapter.CrashLogAdapter;

import java.util.List;

public class TabAUpdateTask implements Runnable {

    public final TabAListCallback callback;
    public final List logs;

    public TabAUpdateTask(TabAListCallback callback, List logs) {
        this.callback = callback;
        this.logs = logs;
    }

    @Override
    public void run() {
        // A result that arrives after the user left resolvedTab, or a null list, is dropped so it
        // cannot overwrite another tab's view.
        if (callback.activity.resolvedTab.isSelected() && logs != null) {
            CrashLogAdapter adapter = callback.activity.anrAdapter;
            adapter.logs = logs;
            adapter.notifyDataSetChanged();

            callback.activity.recyclerView.setAdapter(callback.activity.anrAdapter);
        }
    }
}
