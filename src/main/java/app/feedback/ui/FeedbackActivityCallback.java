/*
 * Reply listener that links the shared MessageManager to a FeedbackActivity. Refresh and reload
 * requests both post a refresh onto the activity's UI thread, and both are ignored once the
 * activity is destroyed or finishing.
 */
package app.feedback.ui;

import com.prilaren.feedback.FeedbackActivity;
import app.feedback.message.MessageManager;

public class FeedbackActivityCallback implements MessageManager.ReplyListener {
    public final FeedbackActivity activity;

    public FeedbackActivityCallback(FeedbackActivity activity) {

        this.activity = activity;
    }

    @Override
    public void refreshMessages() {
        if(this.activity.isDestroyedOrFinishing()){
            return;
        }
        FeedbackActivity.refreshOnUiThread(activity);
    }

    @Override
    public void reloadMessages() {
        if(this.activity.isDestroyedOrFinishing()){
            return;
        }
        FeedbackActivity.refreshOnUiThread(activity);
    }

    /** Shows the messages of the local store, when the server's replies could not be had. */
    public void appendLocalMessage() {
        MessageManager manager = MessageManager.MessageManagerHolder.instance;
        // Nothing is posted while the manager has no handler.
        if (manager.handler != null) {
            manager.handler.post(new app.feedback.message.LoadMessagesTask(manager));
        }
    }
}
