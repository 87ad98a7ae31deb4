/*
 * The two ways a feedback request ends: an ErrorCode with a message, or the data text.
 */
package app.feedback.ui.error.http;

import app.feedback.ui.error.ErrorCode;

/** The outcome of a feedback server request: its data (JSON text), or an error. */
public interface HttpCallback {
    void onError(ErrorCode errorCode, String msg);

    void onSuccess(String data);
}
