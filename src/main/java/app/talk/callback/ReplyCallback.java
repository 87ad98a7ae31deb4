package app.talk.callback;

import com.prilaren.feedback.http.response.AutoReplyResponse;

/**
 * Receives the feedback server's auto-reply config: an error flag and the response (null on
 * error).
 */
public interface ReplyCallback {
    void handleAutoReplies(boolean error, AutoReplyResponse response);
}
