package app.talk.callback;

/**
 * Declares no methods; AutoReplyHandler implements it and defines its own handler method.
 */
public interface ReplyCallback {
}
