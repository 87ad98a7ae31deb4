/*
 * Handles the user's answer to the resolved-or-not prompt in the feedback chat. It first finds the
 * highest message id shown. It then either starts a bout at that id, or records an unresolved
 * state on the shared MessageManager's questionState. Either way it sends one auto-reply text.
 * Finally it removes every ASK-type message from the adapter's list, so the prompt disappears.
 */
package app.feedback.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.feedback.message.MessageManager;
import app.res.StringIds;
import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageType;
import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.holder.MessageAskHolder;

public class AskResolveClickListener implements MessageAskHolder.AskClickListener {
    public final FeedbackActivity activity;

    public AskResolveClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(boolean resolve) {
        //获取最后一条消息的id
        long lastMsgId = -1;
        List<Message> messages = activity.messageAdapter.messages;
        // This takes the largest id, not the last element: ids 3, 7, 5 give 7. A null or empty
        // list leaves -1.
        if (messages != null) {
            for (Message message : messages) {
                if (message.getMsgId() > lastMsgId) {
                    lastMsgId = message.getMsgId();
                }
            }
        }
        if (resolve) {
            MessageManager.MessageManagerHolder.instance.startBout(lastMsgId);
            String resolveText = activity.getString(StringIds.feedback_resolved);
            Message resolveMsg = Message.createAutoReplyTextMessage(resolveText);
            ArrayList<Message> messageList = new ArrayList<>(1);
            messageList.add(resolveMsg);
            // Both branches wrap their single reply in a one-element list, because sendAutoReplies
            // takes a list.
            MessageManager.MessageManagerHolder.instance.sendAutoReplies(messageList, true);
        } else {
            //点击了暂未解决
            if (MessageManager.MessageManagerHolder.instance.questionState == null) {
                // questionState is created on demand, so this branch works even when no question
                // state exists yet.
                MessageManager.MessageManagerHolder.instance.questionState = new QuestionState();
            }
            // 标记最后一条消息id
            MessageManager.MessageManagerHolder.instance.questionState.setLastReplyMsgId(lastMsgId);
            // 重置开始计时时间
            MessageManager.MessageManagerHolder.instance.questionState.setAskResolveTime(-1L);
            MessageManager.MessageManagerHolder.instance.questionState.setState(2);
            String unresolveText = activity.getString(StringIds.feedback_unresolve);
            Message unresolveMsg = Message.createAutoReplyTextMessage(unresolveText);
            ArrayList<Message> messageList = new ArrayList<>(1);
            messageList.add(unresolveMsg);
            MessageManager.MessageManagerHolder.instance.sendAutoReplies(messageList, true);
        }
        // Removal goes through the list's own iterator, which avoids a
        // ConcurrentModificationException. notifyDataSetChanged then redraws the list without the
        // prompt.
        if (activity.messageAdapter.messages != null) {
            //移除展示列表中的答案选项
            List<Message> finalMsgList = activity.messageAdapter.messages;
            for (Iterator<Message> iterator = finalMsgList.iterator(); iterator.hasNext(); ) {
                Message message = iterator.next();
                if (message.getType() == MessageType.ASK) {
                    iterator.remove();
                }
            }
            activity.messageAdapter.notifyDataSetChanged();
        }
    }
}
