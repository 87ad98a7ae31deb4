/*
 * Click listener that opens the refund form from the refund progress screen. It uses request code
 * 1001, so the form's result comes back to the progress screen.
 */
package app.feedback.ui;

import android.content.Intent;
import android.view.View;

import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.RefundProcessActivity;

public class OpenRefundFormListener implements View.OnClickListener {
    public final RefundProcessActivity activity;

    public OpenRefundFormListener(RefundProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RefundFormActivity.class);
        activity.startActivityForResult(intent, 1001);
    }
}
