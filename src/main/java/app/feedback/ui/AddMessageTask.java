/*
 * Runnable that adds one message to the end of the feedback chat's adapter list, redraws the list,
 * scrolls to the newest entry and then asks the shared MessageManager to show its auto-replies. It
 * reaches the activity through the FeedbackActivityCallback it was built with.
 */
package app.feedback.ui;

import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.adapter.MessageAdapter;
import app.feedback.message.MessageManager;

import java.util.ArrayList;

public class AddMessageTask  implements Runnable {
    public final FeedbackActivityCallback owner;
    public final Message message;

    public AddMessageTask(FeedbackActivityCallback owner, Message message) {

        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        MessageAdapter adapter = owner.activity.messageAdapter;
        // The adapter may have no list before the first load, so one is created here and the add
        // has somewhere to go.
        if (adapter.messages == null) {
            adapter.messages = new ArrayList<>();
        }
        adapter.messages.add(message);
        adapter.notifyDataSetChanged();
        owner.activity.recyclerView.scrollToPosition(owner.activity.messageAdapter.lastIndex());
        MessageManager.MessageManagerHolder.instance.showAutoReplies();
    }
}
