/*
 * Binds taps on an order-detail picture to RefundFormActivity.confirmDeleteEvidence, passing the
 * activity and the tapped view.
 */
package app.feedback.ui;

import android.view.View;

import com.prilaren.feedback.RefundFormActivity;

/**
 * A tap on an order-detail picture of the refund form asks whether to remove it.
 */
public class DetailsImageClickListener implements View.OnClickListener {
    public final RefundFormActivity activity;

    public DetailsImageClickListener(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RefundFormActivity.confirmDeleteEvidence(activity, v);
    }
}
