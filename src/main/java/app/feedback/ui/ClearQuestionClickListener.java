/*
 * Clears the question currently selected in the chat adapter and asks the shared MessageManager to
 * show the options again.
 */
package app.feedback.ui;

import android.view.View;

import app.feedback.message.MessageManager;
import com.prilaren.feedback.FeedbackActivity;

public class ClearQuestionClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public ClearQuestionClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.messageAdapter.selectedQuestion = null;
        MessageManager.MessageManagerHolder.instance.showOptions();
    }
}
