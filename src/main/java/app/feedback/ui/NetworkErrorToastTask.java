/*
 * Runnable for the refund progress screen that shows a short network-error toast and clears the
 * activity's networkBusy flag after a failed request.
 */
package app.feedback.ui;

import android.widget.Toast;

import app.res.StringIds;
import com.prilaren.feedback.RefundProcessActivity;

public class NetworkErrorToastTask implements Runnable {
    public final RefundProcessActivity.ReceiverCallback owner;

    public NetworkErrorToastTask(RefundProcessActivity.ReceiverCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, StringIds.network_error, Toast.LENGTH_SHORT).show();
        owner.activity.networkBusy=false;
    }
}
