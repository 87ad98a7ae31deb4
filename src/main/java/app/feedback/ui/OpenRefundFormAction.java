/*
 * When the action completes, it opens RefundFormActivity with a plain intent. Because there is no
 * FROM_TYPE extra, LoadRefundDataTask reads 0 and restores the locally saved form.
 */
package app.feedback.ui;

import app.talk.callback.ActionCallback;
import android.content.Intent;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.RefundFormActivity;

public class OpenRefundFormAction implements ActionCallback {
    public final FeedbackActivity activity;

    public OpenRefundFormAction(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        Intent intent = new Intent(activity, RefundFormActivity.class);
        activity.startActivity(intent);
    }
}
