/*
 * Runnable that puts a loaded page of messages into the feedback chat. It stops the swipe-refresh
 * spinner, passes the list to FeedbackActivity.insertAskMessage, then either replaces the
 * adapter's list or puts the page in front of it, and finally scrolls to the newest entry. A null
 * or empty list only stops the spinner.
 */
package app.feedback.ui;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.adapter.MessageAdapter;

import java.util.List;

public class LoadMessagesTask implements Runnable {
    public final FeedbackActivityCallback owner;
    public final List messages;
    public final long timestamp;

    public LoadMessagesTask(FeedbackActivityCallback owner, List messages, long timestamp) {

        this.owner = owner;
        this.messages = messages;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        owner.activity.swipeLayout.setRefreshing(false);
        owner.activity.loaded = false;

        if(owner.activity.loaded){
            return;
        }
        if (messages == null || messages.isEmpty()) {
            return;
        }
        FeedbackActivity.insertAskMessage(owner.activity,messages);
        // A timestamp of 0 replaces the whole list. Any other value adds the page at index 0, so
        // those messages appear above the ones already shown.
        if (timestamp == 0) {
            MessageAdapter adapter = owner.activity.messageAdapter;
            adapter.messages = messages;
            adapter.notifyDataSetChanged();
        } else {
            MessageAdapter adapter = owner.activity.messageAdapter;
            if (adapter.messages == null) {
                adapter.messages = messages;
            } else {
                adapter.messages.addAll(0, messages);
                adapter.notifyDataSetChanged();
            }
        }
        // As in the append path, there is no scroll for zero or one message.
        if (owner.activity.messageAdapter.messageCount() > 1) {
            owner.activity.recyclerView.scrollToPosition(owner.activity.messageAdapter.lastIndex());
        }
    }
}
