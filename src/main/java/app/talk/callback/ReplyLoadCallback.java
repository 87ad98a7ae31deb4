package app.talk.callback;

/**
 * Receives only whether loading failed: true means an error, and no data is passed.
 */
public interface ReplyLoadCallback {
    void onResult(boolean error);
}
