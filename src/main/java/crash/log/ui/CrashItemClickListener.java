/*
 * Forwards a click on a crash log row to the adapter's item action listener, with the position and
 * log captured at creation. The listener is read at click time, and when it is null the click does
 * nothing.
 */
package crash.log.ui;

import android.view.View;

import com.prilaren.crash.adapter.CrashLogAdapter;
import com.prilaren.crash.bean.CrashLog;

public class CrashItemClickListener implements View.OnClickListener {

    public final CrashLogAdapter.LogViewHolder holder;
    public final int position;
    public final CrashLog log;

    public CrashItemClickListener(CrashLogAdapter.LogViewHolder holder, int position, CrashLog log) {
        this.holder = holder;
        this.position = position;
        this.log = log;
    }

    @Override
    public void onClick(View v) {
        CrashLogAdapter.ItemActionListener listener = holder.adapter.actionListener;
        if (listener != null) {
            listener.onItemClick(position, log);
        }
    }
}
