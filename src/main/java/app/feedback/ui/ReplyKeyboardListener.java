/*
 * Shows or hides the currency label next to the refund amount field as the keyboard opens and
 * closes.
 */
package app.feedback.ui;

import android.text.TextUtils;
import android.view.View;

import app.keyboard.KeyboardVisibilityDetector;
import com.prilaren.feedback.RefundFormActivity;

public class ReplyKeyboardListener implements KeyboardVisibilityDetector.KeyboardListener {
    public final RefundFormActivity activity;

    public ReplyKeyboardListener(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // The label is shown only when the amount field has focus as the keyboard appears.
        if (activity.focusedEditText == activity.refundNumEdit) {
            activity.yuanText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onKeyboardHidden() {
        // The label is hidden only if the amount is blank after trimming, so a typed value keeps
        // it.
        if (TextUtils.isEmpty(activity.refundNumEdit.getText().toString().trim())) {
            activity.yuanText.setVisibility(View.GONE);
        }
    }
}
