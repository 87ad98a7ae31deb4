/*
 * Sends the trimmed text of the input field as a user message through the shared MessageManager,
 * then hides the keyboard.
 */
package app.feedback.ui;

import android.view.View;

import app.feedback.message.MessageManager;
import com.prilaren.feedback.FeedbackActivity;

public class SendMessageClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public SendMessageClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.inputEditText.getText().toString().trim();
        // The field is cleared before the empty check, so a whitespace-only entry is wiped but
        // nothing is sent.
        activity.inputEditText.setText("");
        if (text.length() <= 0) {
            return;
        }
        MessageManager.MessageManagerHolder.instance.sendUserMessage(text, true, null);
        FeedbackActivity.hideKeyboard(activity, activity.inputEditText);
    }
}
