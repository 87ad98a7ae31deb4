/*
 * Generic single-method result callback; PopupAdHelper passes Boolean results through it.
 */
package ads.display;

public interface Callback<T> {
    void onCallback(T result);
}
