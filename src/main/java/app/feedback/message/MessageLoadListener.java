/*
 * One callback per loaded page of messages: the error flag first, then whether more pages remain.
 */
package app.feedback.message;

import com.prilaren.feedback.message.Message;

import java.util.List;

/** Receives a page of chat messages: an error flag, whether older ones remain, the messages. */
public interface MessageLoadListener {
    void onResult(boolean error, boolean canLoadMore, List<Message> messages);
}
