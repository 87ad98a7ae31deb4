package app.feedback.message;

import com.prilaren.feedback.message.Message;

import app.feedback.ui.AppendMessagesTask;
import app.feedback.ui.FeedbackActivityCallback;

import java.util.List;

import org.litepal.crud.DataSupport;

public class LoadMessagesTask implements Runnable {

    public final MessageManager talk;

    public LoadMessagesTask(MessageManager talk) {
        this.talk = talk;
    }

    @Override
    public void run() {
        // Messages come back sorted by msgid, and each one's refund flag is cached by id before
        // the UI receives the list.
        List<Message> result = DataSupport.order("msgid").find(Message.class);
        for (Message m : result) {
            talk.withRefundMap.put(m.getMsgId(), m.isWithRefund());
        }
        MessageManager.ReplyListener listener = talk.listener;
        if (listener != null) {
            FeedbackActivityCallback activityCallback = (FeedbackActivityCallback) listener;
            // The append is skipped once the activity is closed; the cast requires the listener to
            // be a FeedbackActivityCallback.
            if (!activityCallback.activity.isDestroyedOrFinishing()) {
                activityCallback.activity.runOnUiThread(new AppendMessagesTask(activityCallback, result));
            }
        }
    }
}
