/*
 * Finishes a user message send. A parsed response gives the message its server id and saves it
 * locally, and the callback then learns whether parsing failed. A transport error reports error
 * without touching the message.
 */
package app.feedback.message;

import app.talk.callback.ReplyLoadCallback;
import app.feedback.ui.error.ErrorCode;
import app.feedback.ui.error.http.HttpCallback;
import json.util.JsonUtils;
import com.prilaren.feedback.http.response.MsgSendResponse;
import com.prilaren.feedback.message.Message;

/**
 * 处理消息发送过程
 */
public class MsgSendCallback implements HttpCallback {

    public final Message message;
    public final ReplyLoadCallback callback;

    public MsgSendCallback(FeedbackConfig config, Message message, ReplyLoadCallback callback) {
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onError(ErrorCode errorCode, String msg) {
        if (callback != null) {
            callback.onResult(true);
        }
    }

    @Override
    public void onSuccess(String response) {
        MsgSendResponse sendResponse = null;
        try {
            sendResponse = JsonUtils.fromJsonOrThrow(response, MsgSendResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a parsed response the message is neither given an id nor saved, so it keeps
        // whatever id it had before.
        if (sendResponse != null) {
            message.setMsgId(sendResponse.msgId);
            message.save();
        }

        if (callback != null) {
            callback.onResult(sendResponse == null);
        }
    }
}
