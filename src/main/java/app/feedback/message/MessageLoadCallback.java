/*
 * Handles a page of stored messages from the server. It parses the page, marks each message as
 * text, and saves any message not already stored locally under its id. It then reverses the order
 * and hands the list and a can-load-more flag to the listener. A transport error reports error
 * with can-load-more false; a parse failure reports error with can-load-more true and no list.
 */
package app.feedback.message;

import app.feedback.ui.error.ErrorCode;
import app.feedback.ui.error.http.HttpCallback;
import app.feedback.message.MessageLoadListener;
import json.util.JsonUtils;
import com.prilaren.feedback.http.response.MsgLoadResponse;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageType;
import java.util.Collections;
import java.util.List;
import org.litepal.crud.DataSupport;

/**
 * 消息加载回调
 */
public class MessageLoadCallback implements HttpCallback {

    public final FeedbackConfig config;
    public final MessageLoadListener callback;

    public MessageLoadCallback(FeedbackConfig config, MessageLoadListener callback) {
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void onError(ErrorCode errorCode, String msg) {
        if (callback != null) {
            callback.onResult(true, false, null);
        }
    }

    @Override
    public void onSuccess(String response) {
        List<Message> messages = null;
        boolean error = false;
        boolean canLoadMore = false;
        try {
            MsgLoadResponse loadResponse = JsonUtils.fromJsonOrThrow(response, MsgLoadResponse.class);
            messages = loadResponse.msgs != null ? loadResponse.msgs : new java.util.ArrayList<>();
            // The server marks the last page with eof, so more can be loaded only while it is
            // false.
            canLoadMore = !loadResponse.eof;
        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        }

        if (error) {
            if (callback != null) {
                callback.onResult(true, true, messages);
            }
            return;
        }

        // A successful parse with a missing msgs field reads as an empty page.
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            message.setType(MessageType.TEXT);
            //本地没有时保存到本地
            List<Message> savedMessages = DataSupport.where("msgid=?", String.valueOf(message.getMsgId()))
                    .find(Message.class);
            Message savedMessage = savedMessages != null && savedMessages.size() > 0 ? savedMessages.get(0) : null;
            if (savedMessage == null) {
                message.save();
            }
        }

        // The save loop runs in arrival order, and only the delivered list is reversed; for
        // example, a page arriving as [c, b, a] goes out as [a, b, c].
        Collections.reverse(messages);
        if (callback != null) {
            callback.onResult(false, canLoadMore, messages);
        }
    }
}
