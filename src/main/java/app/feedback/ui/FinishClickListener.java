/*
 * Click handler that closes the refund process screen by finishing the RefundProcessActivity it
 * holds.
 */
package app.feedback.ui;

import android.view.View;

import com.prilaren.feedback.RefundProcessActivity;

public class FinishClickListener implements View.OnClickListener {
    public final RefundProcessActivity activity;

    public FinishClickListener(RefundProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
