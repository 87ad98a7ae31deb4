/*
 * Receives a single success or failure flag when an operation ends.
 */
package app.download;

public interface ResultCallback {
    void onResult(boolean succ);
}
