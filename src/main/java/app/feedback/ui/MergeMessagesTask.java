/*
 * Merges a batch of newly fetched messages into the chat list held by the activity's adapter,
 * which is reached through the callback's activity field. It then refreshes the list and scrolls
 * to its last item.
 */
package app.feedback.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.Message;

public class MergeMessagesTask implements Runnable {
    public final FeedbackActivityCallback callback;
    public final List messages;

    public MergeMessagesTask(FeedbackActivityCallback callback, List messages) {
        this.callback = callback;
        this.messages = messages;
    }

    @Override
    public void run() {
        // A null list is replaced with an empty one, so the merge below always has a target.
        if (callback.activity.messageAdapter.messages == null) {
            callback.activity.messageAdapter.messages = new ArrayList<>();
        }
        List<Message> existMessages = callback.activity.messageAdapter.messages;
        //移除已有的提问消息
        if (existMessages != null) {
            // Ask messages from earlier merges are dropped before appending. insertAskMessage then
            // works on the combined list.
            Iterator<Message> iterator = existMessages.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isAskType()) {
                    iterator.remove();
                }
            }
        }
        existMessages.addAll(messages);
        FeedbackActivity.insertAskMessage(callback.activity, existMessages);
        callback.activity.messageAdapter.messages = existMessages;
        callback.activity.messageAdapter.notifyDataSetChanged();
        // Scrolling to lastIndex after notifyDataSetChanged brings the newest message into view.
        callback.activity.recyclerView.scrollToPosition(callback.activity.messageAdapter.lastIndex());
    }
}
