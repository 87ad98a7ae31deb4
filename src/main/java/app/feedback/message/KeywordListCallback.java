/*
 * Stores the keyword list fetched from the server on the MessageManager reached through the
 * listener, which must be a ManagerAccessor. sendUserMessage later matches user text against this
 * list.
 */
package app.feedback.message;

import android.util.Log;
import app.feedback.ui.error.ErrorCode;
import app.feedback.ui.error.http.HttpCallback;
import app.feedback.message.KeywordListListener;
import json.util.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import java.util.List;

/**
 * 关键词列表回调
 */
public class KeywordListCallback implements HttpCallback {

    public final KeywordListListener callback;

    public KeywordListCallback(FeedbackConfig config, KeywordListListener callback) {
        this.callback = callback;
    }

    @Override
    public void onError(ErrorCode errorCode, String msg) {
        Log.e("MessageManager", "onError: 关键词列表加载失败");
        // On failure the list is set to null, which turns off keyword matching in sendUserMessage
        // until a later load succeeds.
        if (callback != null) {
            ((ManagerAccessor) callback).manager.keywords = null;
        }
    }

    @Override
    public void onSuccess(String response) {
        List<String> keywords = null;
        try {
            keywords = JsonUtils.fromJsonType(response, new TypeReference<List<String>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An unparsable body also stores null, the same as a failed request.
        if (callback != null) {
            ((ManagerAccessor) callback).manager.keywords = keywords;
        }
    }
}
