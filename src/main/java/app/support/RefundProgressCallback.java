package app.support;

import com.prilaren.feedback.http.response.ListRefundProgressResponse;

import app.crash.LogCallback;
import app.feedback.ui.error.ErrorCode;
import app.feedback.ui.error.http.HttpClient;
import app.feedback.ui.error.http.HttpCallback;
import json.util.JsonUtils;

/**
 * Both failure paths report null: a network error and a body that fails to parse look the same to
 * the callback.
 */
public class RefundProgressCallback implements HttpCallback {

    public final LogCallback callback;

    public RefundProgressCallback(ImageUploader uploader, LogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(ErrorCode code, String msg) {
        if (callback != null) {
            callback.onResult(null);
        }
    }

    @Override
    public void onSuccess(String data) {
        ListRefundProgressResponse response = null;
        try {
            response = JsonUtils.fromJsonOrThrow(data, ListRefundProgressResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(response);
        }
    }
}
