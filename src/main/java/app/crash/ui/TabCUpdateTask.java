/*
 * Applies an anrResolvedTab query result on the UI thread: anrAdapter gets the list, is notified
 * and is set on the RecyclerView.
 */
package app.crash.ui;

import com.prilaren.crash.adapter.CrashLogAdapter;

import java.util.List;

public class TabCUpdateTask implements Runnable {

    public final TabCListCallback callback;
    public final List logs;

    public TabCUpdateTask(TabCListCallback callback, List logs) {
        this.callback = callback;
        this.logs = logs;
    }

    @Override
    public void run() {
        // A result that arrives after the user left anrResolvedTab, or a null list, is dropped so
        // it cannot overwrite another tab's view.
        if (callback.activity.anrResolvedTab.isSelected() && logs != null) {
            CrashLogAdapter adapter = callback.activity.anrAdapter;
            adapter.logs = logs;
            adapter.notifyDataSetChanged();

            callback.activity.recyclerView.setAdapter(callback.activity.anrAdapter);
        }
    }
}
