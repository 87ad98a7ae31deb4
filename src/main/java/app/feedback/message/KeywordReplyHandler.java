package app.feedback.message;

import app.talk.callback.KeywordCallback;
import app.talk.callback.ReplyLoadCallback;

import com.prilaren.feedback.http.response.KeywordReply;

import java.util.LinkedList;
import java.util.List;

/**
 * Stores keyword replies in the shared manager and then reports the error flag; the callback runs
 * even when the list was null or empty.
 */
public class KeywordReplyHandler implements KeywordCallback {

    public final MessageManager talk;
    public final ReplyLoadCallback callback;

    public KeywordReplyHandler(MessageManager talk, ReplyLoadCallback callback) {
        this.talk = talk;
        this.callback = callback;
    }

    public void handleKeywordReplies(boolean error, List<KeywordReply> replues) {
        if (!error) {
            // Appends under the manager's lock, and the list is created only when there is
            // something to add.
            synchronized (talk) {
                if (!(replues == null || replues.size() == 0)) {
                    if (talk.keywordReplies == null) {
                        talk.keywordReplies = new LinkedList<>();
                    }
                    talk.keywordReplies.addAll(replues);
                }
            }
        }
        if (callback != null) {
            callback.onResult(error);
        }
    }
}
