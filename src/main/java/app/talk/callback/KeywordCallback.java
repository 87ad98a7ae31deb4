package app.talk.callback;

import com.prilaren.feedback.http.response.KeywordReply;

import java.util.List;

/**
 * Receives the replies the feedback server matched to the keywords of a message.
 */
public interface KeywordCallback {
    void handleKeywordReplies(boolean error, List<KeywordReply> replies);
}
