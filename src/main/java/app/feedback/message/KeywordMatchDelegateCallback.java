/*
 * Passed to the keyword reply handler as its follow-up. If the screen is still attached, it
 * reloads on error, or otherwise adds the user's message that triggered the keyword match to the
 * list on the UI thread.
 */
package app.feedback.message;

import app.talk.callback.ReplyLoadCallback;
import app.feedback.ui.AddMessageTask;
import app.feedback.ui.FeedbackActivityCallback;

/**
 * 关键词匹配回复回调
 */
public class KeywordMatchDelegateCallback implements ReplyLoadCallback {

    public final KeywordMatchSendCallback sendCallback;

    public KeywordMatchDelegateCallback(KeywordMatchSendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    @Override
    public void onResult(boolean error) {
        MessageManager.ReplyListener listener = sendCallback.manager.listener;
        if (listener == null) {
            return;
        }
        if (error) {
            ((FeedbackActivityCallback) listener).reloadMessages();
        } else {
            FeedbackActivityCallback activityCallback = (FeedbackActivityCallback) listener;
            // Nothing is posted once the activity is finishing or destroyed, so no UI work runs on
            // a closing screen.
            if (!activityCallback.activity.isDestroyedOrFinishing()) {
                activityCallback.activity.runOnUiThread(new AddMessageTask(activityCallback, sendCallback.message));
            }
        }
    }
}
