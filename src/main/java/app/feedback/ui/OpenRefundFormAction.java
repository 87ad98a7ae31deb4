package app.feedback.ui;

import android.content.Intent;

import app.feedback.message.FeedbackAction;
import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.RefundFormActivity;

/**
 * Opens the refund form when a feedback message asks for it.
 */
public class OpenRefundFormAction implements FeedbackAction.FeedbackActionListener {
    public final FeedbackActivity activity;

    public OpenRefundFormAction(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpenRefund() {
        Intent intent = new Intent(activity, RefundFormActivity.class);
        activity.startActivity(intent);
    }
}
