package app.feedback.message;

import app.feedback.ui.error.http.HttpCallback;

/**
 * 空的http回调
 */
public class EmptyHttpCallback implements HttpCallback {


}
