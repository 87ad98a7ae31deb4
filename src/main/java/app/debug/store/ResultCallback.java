/*
 * Single-method callback through which the store's tasks hand back results.
 */
package app.debug.store;

public interface ResultCallback<T> {

    void onResult(T result);
}
