/*
 * Click listener that opens the refund progress screen from the feedback chat with a plain
 * startActivity, so no result is returned.
 */
package app.feedback.ui;

import android.content.Intent;
import android.view.View;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.RefundProcessActivity;

public class OpenRefundProcessListener implements View.OnClickListener {

    public final FeedbackActivity activity;

    public OpenRefundProcessListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RefundProcessActivity.class);
        activity.startActivity(intent);
    }
}
