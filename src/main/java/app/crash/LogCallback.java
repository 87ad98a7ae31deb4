/*
 * Single-method result receiver; queryLogs calls it on the recorder's executor thread.
 */
package app.crash;

public interface LogCallback<T> {
    void onResult(T t);
}
