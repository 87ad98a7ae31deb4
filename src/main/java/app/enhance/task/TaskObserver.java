/*
 * Observer type passed to EnhanceTask; it adds nothing beyond TaskCallback.
 */
package app.enhance.task;

public interface TaskObserver extends TaskCallback {
}
