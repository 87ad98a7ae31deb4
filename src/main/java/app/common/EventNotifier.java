/*
 * Only declares the Listener callback, whose onEvent carries no arguments.
 */
package app.common;

/**
 * An event without data, as its listeners take it.
 */
public class EventNotifier {

    public interface Listener {
        void onEvent();
    }
}
