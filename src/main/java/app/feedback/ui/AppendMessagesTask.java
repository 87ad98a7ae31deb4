/*
 * Runnable that fills the feedback chat with a first batch of messages, but only when the adapter
 * exists and reports no items; an adapter that already holds items is left alone. After the update
 * it scrolls to the last entry and shows the input bar, unless the shared MessageManager's
 * question state says the question is solved.
 */
package app.feedback.ui;

import android.view.View;

import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.adapter.MessageAdapter;
import app.feedback.message.MessageManager;

import java.util.List;

public class AppendMessagesTask implements Runnable {
    public final FeedbackActivityCallback owner;
    public final List messages;

    public AppendMessagesTask(FeedbackActivityCallback owner, List messages) {

        this.owner = owner;
        this.messages = messages;
    }

    @Override
    public void run() {
        if(owner.activity.messageAdapter!=null&&owner.activity.messageAdapter.getItemCount()<=0){
            MessageAdapter adapter = owner.activity.messageAdapter;
            if (adapter.messages == null) {
                // With no list yet, the given list object itself becomes the adapter's list, so
                // later adds go into the caller's list.
                adapter.messages = messages;
            } else {
                adapter.messages.addAll(messages);
            }
            adapter.notifyDataSetChanged();
            int messageCount = owner.activity.messageAdapter.messageCount();
            // No scroll for zero or one message; a count of 1 stays at the top.
            if(messageCount > 1){
                owner.activity.recyclerView.scrollToPosition(owner.activity.messageAdapter.lastIndex());
            }
            QuestionState questionState = MessageManager.MessageManagerHolder.instance.questionState;
            // A missing question state counts as unsolved, so the input bar is shown.
            boolean isSolved = questionState != null && questionState.isSolved();
            if(!isSolved){
                owner.activity.inputBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
