/*
 * Runs after a batch of auto-replies has been sent. It records the last message's id as the newest
 * of the current bout and passes the result on. Then, if a screen is attached, it either asks the
 * screen to reload on error or shows each message not yet marked shown, one per call.
 */
package app.feedback.message;

import app.talk.callback.ReplyLoadCallback;
import app.feedback.ui.FeedbackActivityCallback;
import com.prilaren.feedback.message.Message;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动回复回调，用于更新消息id
 */
public class AutoReplyBatchCallback implements ReplyLoadCallback {
    public final MessageManager manager;
    public final List<Message> messages;
    public final ReplyLoadCallback callback;

    public AutoReplyBatchCallback(MessageManager manager, List<Message> messages,
                           ReplyLoadCallback callback) {
        this.manager = manager;
        this.messages = messages;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean error) {
        // The last message's id is read here, so this runs after AutoMsgSendCallback has assigned
        // ids to the same list.
        if (manager.questionState != null && messages != null && messages.size() > 0) {
            manager.questionState.setBoutNewestMessageId(messages.get(messages.size() - 1).getMsgId());
        }
        if (callback != null) {
            callback.onResult(error);
        }
        if (manager.listener == null) {
            return;
        }
        // On error the screen reloads from the server instead of drawing the local copies.
        if (error) {
            ((FeedbackActivityCallback) manager.listener).reloadMessages();
            return;
        }
        // A first reply was already drawn and marked showed by sendAutoReplies, so it is skipped
        // here and not drawn twice.
        for (Message message : messages) {
            //没有展示过的消息进行展示
            if (!message.isShowed()) {
                List<Message> messageList = new ArrayList<>(1);
                messageList.add(message);
                manager.showMessages(messageList);
            }
        }
    }
}
