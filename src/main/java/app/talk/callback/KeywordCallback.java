package app.talk.callback;

/**
 * Declares no methods; KeywordReplyHandler implements it and defines its own handler method.
 */
public interface KeywordCallback {
}
