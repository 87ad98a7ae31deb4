/*
 * Parses the server's keyword replies as a JSON list of KeywordReply and hands them to the
 * KeywordCallback; a transport error gives error true with null replies.
 */
package app.feedback.message;

import app.talk.callback.KeywordCallback;
import app.feedback.ui.error.ErrorCode;
import app.feedback.ui.error.http.HttpCallback;
import json.util.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.feedback.http.response.KeywordReply;
import java.util.List;

/**
 * 关键词回复回调
 */
public class KeywordReplyCallback implements HttpCallback {

    public final KeywordCallback callback;

    public KeywordReplyCallback(FeedbackConfig config, KeywordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(ErrorCode errorCode, String msg) {
        if (callback != null) {
            callback.handleKeywordReplies(true, null);
        }
    }

    @Override
    public void onSuccess(String response) {
        List<KeywordReply> replies = null;
        try {
            // The TypeReference keeps the List element type, which a plain class token would lose
            // to erasure. An empty JSON array parses to an empty list and counts as success.
            replies = JsonUtils.fromJsonType(response, new TypeReference<List<KeywordReply>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            // A body that does not parse reports an error.
            callback.handleKeywordReplies(replies == null, replies);
        }
    }
}
