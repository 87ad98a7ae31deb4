/*
 * A single callback reporting whether recording a bout's end succeeded.
 */
package app.feedback.message;

/** Learns whether the server recorded the end of a chat bout. */
public interface BoutEndListener {
    void onResult(boolean success);
}
