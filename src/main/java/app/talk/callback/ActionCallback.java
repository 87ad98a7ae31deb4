package app.talk.callback;

/**
 * Single-method callback run when an action finishes; it takes no result.
 */
public interface ActionCallback {
    void onComplete();
}
