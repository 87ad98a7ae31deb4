package app.feedback.ui;

import android.view.View;

import com.prilaren.feedback.RefundFormActivity;

/**
 * Asks for confirmation before deleting the evidence picture that was tapped.
 */
public class RefundViewClickListener implements View.OnClickListener {
    public final RefundFormActivity activity;

    public RefundViewClickListener(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is passed on, and its tag later identifies which picture to remove.
        RefundFormActivity.confirmDeleteEvidence(activity, v);
    }
}
