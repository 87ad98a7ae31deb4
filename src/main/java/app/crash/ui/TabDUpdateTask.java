/*
 * Applies an anrUnresolvedTab query result on the UI thread: crashAdapter gets the list, is
 * notified and is set on the RecyclerView.
 */
package app.crash.ui;

import com.prilaren.crash.adapter.CrashLogAdapter;

import java.util.List;

public class TabDUpdateTask implements Runnable {

    public final TabDListCallback callback;
    public final List logs;

    public TabDUpdateTask(TabDListCallback callback, List logs) {
        this.callback = callback;
        this.logs = logs;
    }

    @Override
    public void run() {
        // A result that arrives after the user left anrUnresolvedTab, or a null list, is dropped
        // so it cannot overwrite another tab's view.
        if (callback.activity.anrUnresolvedTab.isSelected() && logs != null) {
            CrashLogAdapter adapter = callback.activity.crashAdapter;
            adapter.logs = logs;
            adapter.notifyDataSetChanged();

            callback.activity.recyclerView.setAdapter(callback.activity.crashAdapter);
        }
    }
}
