/*
 * Turns the server's auto-reply configuration into an AutoReplyResponse and hands it to the
 * ReplyCallback. A transport error and an unparsable body both arrive as error true, and the
 * transport error always comes with null data.
 */
package app.feedback.message;

import app.talk.callback.ReplyCallback;
import android.util.Log;
import app.feedback.ui.error.ErrorCode;
import app.feedback.ui.error.http.HttpCallback;
import json.util.JsonUtils;
import com.prilaren.feedback.http.response.AutoReplyResponse;

/**
 * 获取自动回复信息回调
 */
public class AutoReplyCallback implements HttpCallback {

    public final ReplyCallback callback;

    public AutoReplyCallback(FeedbackConfig config, ReplyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(ErrorCode errorCode, String msg) {
        Log.e("MessageManager", "loadAutoReplayMessages err=" + msg);
        if (callback != null) {
            callback.handleAutoReplies(true, null);
        }
    }

    @Override
    public void onSuccess(String response) {
        AutoReplyResponse autoReplyResponse = null;
        try {
            // If parsing throws, autoReplyResponse stays null, which the next step reports as an
            // error.
            autoReplyResponse = JsonUtils.fromJsonOrThrow(response, AutoReplyResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (callback != null) {
            callback.handleAutoReplies(autoReplyResponse == null, autoReplyResponse);
        }
    }
}
