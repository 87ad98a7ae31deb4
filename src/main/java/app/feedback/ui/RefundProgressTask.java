/*
 * Runnable that applies a refund progress response on the progress screen. It clears networkBusy,
 * gives the response's refundProgress list to the adapter and redraws.
 */
package app.feedback.ui;

import com.prilaren.feedback.RefundProcessActivity;
import com.prilaren.feedback.http.response.ListRefundProgressResponse;
import com.prilaren.feedback.refund.RefundProgressAdapter;

public class RefundProgressTask implements Runnable {
    public final RefundProcessActivity.ReceiverCallback owner;
    public final ListRefundProgressResponse response;

    public RefundProgressTask(RefundProcessActivity.ReceiverCallback owner, ListRefundProgressResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        owner.activity.networkBusy=false;
        RefundProgressAdapter adapter = owner.activity.adapter;
        // The list is assigned, not copied, and replaces whatever was shown before.
        adapter.dtoList = response.refundProgress;
        adapter.notifyDataSetChanged();
    }
}
