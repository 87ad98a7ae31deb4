/*
 * Forwards each click, together with the clicked view, to RefundFormActivity.confirmDeleteDetails
 * for the activity it holds.
 */
package app.feedback.ui;

import android.view.View;

import com.prilaren.feedback.RefundFormActivity;

public class RefundActionClickListener implements View.OnClickListener {
    public final RefundFormActivity activity;

    public RefundActionClickListener(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        RefundFormActivity.confirmDeleteDetails(activity, v);
    }
}
