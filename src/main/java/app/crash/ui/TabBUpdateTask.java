/*
 * Applies an unresolved-tab query result on the UI thread: crashAdapter gets the list, is notified
 * and is set on the RecyclerView.
 */
package app.crash.ui;

import com.prilaren.crash.adapter.CrashLogAdapter;

import java.util.List;

public class TabBUpdateTask implements Runnable {

    public final TabBListCallback callback;
    public final List logs;

    public TabBUpdateTask(TabBListCallback callback, List logs) {
        this.callback = callback;
        this.logs = logs;
    }

    @Override
    public void run() {
        // A result that arrives after the user left unresolvedTab, or a null list, is dropped so
        // it cannot overwrite another tab's view.
        if (callback.activity.unresolvedTab.isSelected() && logs != null) {
            CrashLogAdapter adapter = callback.activity.crashAdapter;
            adapter.logs = logs;
            adapter.notifyDataSetChanged();

            callback.activity.recyclerView.setAdapter(callback.activity.crashAdapter);
        }
    }
}
