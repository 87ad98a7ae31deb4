package app.feedback.message;

import app.feedback.ui.error.ErrorCode;
import app.feedback.ui.error.http.HttpCallback;

/**
 * A callback for requests whose outcome does not matter.
 */
public class EmptyHttpCallback implements HttpCallback {

    @Override
    public void onError(ErrorCode errorCode, String msg) {
    }

    @Override
    public void onSuccess(String data) {
    }
}
