/*
 * Receives whether a chosen question needs customer service. If it does not and the activity is
 * still alive, it marks the question as selected in the adapter and shows the input bar.
 */
package app.feedback.ui;

import app.talk.callback.ReplyLoadCallback;
import android.view.View;

import com.prilaren.feedback.http.response.AppQuestion;

public class QuestionResultCallback implements ReplyLoadCallback {
    public final OptionClickListener listener;
    public final AppQuestion question;

    public QuestionResultCallback(OptionClickListener listener, AppQuestion question) {
        this.listener = listener;
        this.question = question;
    }

    @Override
    public void onResult(boolean needCustomService) {
        if (!listener.activity.isDestroyedOrFinishing()) {
            if (!needCustomService) {
                // runOnUiThread runs the view updates on the UI thread, whichever thread delivers
                // the result.
                listener.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.activity.messageAdapter.selectedQuestion = question;
                        listener.activity.inputBar.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }
}
