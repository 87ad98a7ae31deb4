/*
 * Handles the server's answer to a batch of auto-reply messages sent for storage. On success it
 * copies the returned ids onto the messages in order and saves each one, then tells the optional
 * follow-up callback whether the body failed to parse. On a transport error it only logs and
 * reports an error.
 */
package app.feedback.message;

import app.talk.callback.ReplyLoadCallback;
import android.util.Log;
import app.feedback.ui.error.ErrorCode;
import app.feedback.ui.error.http.HttpCallback;
import json.util.JsonUtils;
import com.prilaren.feedback.http.response.AutoMsgSendResponse;
import com.prilaren.feedback.message.Message;
import java.util.List;

/**
 * 发送自动回复回调
 */
public class AutoMsgSendCallback implements HttpCallback {
    public final List<Message> messages;
    public final ReplyLoadCallback callback;

    public AutoMsgSendCallback(FeedbackConfig config, List<Message> messages, ReplyLoadCallback callback) {
        this.messages = messages;
        this.callback = callback;
    }

    @Override
    public void onError(ErrorCode errorCode, String msg) {
        Log.e("MessageManager", "sendAutoReplay err=" + msg);
        if (callback != null) {
            callback.onResult(true);
        }
    }

    @Override
    public void onSuccess(String response) {
        AutoMsgSendResponse autoReplyResponse = null;
        try {
            autoReplyResponse = JsonUtils.fromJsonOrThrow(response, AutoMsgSendResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (autoReplyResponse != null) {
            int idIndex = 0;
            // Ids are matched to messages by position, and when the response has fewer ids than
            // messages, or none, the rest get id 0; for example, three messages with ids [7, 8]
            // end up as 7, 8 and 0.
            for (Message message : messages) {
                long msgId = 0;
                if (autoReplyResponse.msgIds != null && autoReplyResponse.msgIds.size() > idIndex) {
                    msgId = autoReplyResponse.msgIds.get(idIndex++);
                }
                message.setMsgId(msgId);
                message.save();
            }
        }
        if (callback != null) {
            // The error flag is true only when the body could not be parsed; a parsed response
            // with no ids still counts as success.
            callback.onResult(autoReplyResponse == null);
        }
    }
}
