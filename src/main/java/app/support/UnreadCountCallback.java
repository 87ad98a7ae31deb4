package app.support;

import com.prilaren.feedback.http.response.UnreadResponse;

import app.crash.LogCallback;
import app.feedback.ui.error.ErrorCode;
import app.feedback.ui.error.http.HttpClient;
import app.feedback.ui.error.http.HttpCallback;
import json.util.JsonUtils;

/**
 * Network errors and unparsable bodies both report an unread count of 0, so 0 does not mean the
 * request succeeded.
 */
public class UnreadCountCallback implements HttpCallback {

    public final LogCallback callback;

    public UnreadCountCallback(ImageUploader uploader, LogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(ErrorCode code, String msg) {
        if (callback != null) {
            callback.onResult(0);
        }
    }

    @Override
    public void onSuccess(String data) {
        UnreadResponse response = null;
        try {
            response = JsonUtils.fromJsonOrThrow(data, UnreadResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(response == null ? 0 : response.unreadCount);
        }
    }
}
