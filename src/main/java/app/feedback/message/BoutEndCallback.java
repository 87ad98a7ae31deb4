/*
 * Reports whether the bout-end request went through: the listener gets true on any HTTP success,
 * whatever the body holds, and false on an error.
 */
package app.feedback.message;

import android.util.Log;
import app.feedback.ui.error.ErrorCode;
import app.feedback.ui.error.http.HttpCallback;
import app.feedback.message.BoutEndListener;

/**
 * 交互结束回调
 */
public class BoutEndCallback implements HttpCallback {

    public final BoutEndListener callback;

    public BoutEndCallback(FeedbackConfig config, BoutEndListener callback) {
        this.callback = callback;
    }

    @Override
    public void onError(ErrorCode errorCode, String msg) {
        Log.e("MessageManager", "sendBoutEnd error");
        if (callback != null) {
            // This listener's flag means success, the opposite sense of the error flags the other
            // callbacks here pass.
            callback.onResult(false);
        }
    }

    @Override
    public void onSuccess(String response) {
        if (callback != null) {
            callback.onResult(true);
        }
    }

}
