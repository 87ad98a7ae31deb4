package app.talk.callback;

/**
 * Declares no methods; it serves only as a type for callback objects.
 */
public interface ExtraCallback {
}
