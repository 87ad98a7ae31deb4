/*
 * Toggles a crash log's resolved flag on click, then reports the position and changed log to the
 * adapter's action listener if one is set.
 */
package crash.log.ui;

import android.view.View;

import com.prilaren.crash.adapter.CrashLogAdapter;
import com.prilaren.crash.bean.CrashLog;

public class CrashResolveClickListener implements View.OnClickListener {

    public final CrashLogAdapter.LogViewHolder holder;
    public final CrashLog log;
    public final int position;

    public CrashResolveClickListener(CrashLogAdapter.LogViewHolder holder, CrashLog log, int position) {
        this.holder = holder;
        this.log = log;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The flag flips even when there is no listener, and it flips first so the listener sees
        // the new value.
        log.resolved = !log.resolved;
        CrashLogAdapter.ItemActionListener listener = holder.adapter.actionListener;
        if (listener != null) {
            listener.onResolveChanged(position, log);
        }
    }
}
