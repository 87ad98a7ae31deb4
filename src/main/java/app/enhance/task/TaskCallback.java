package app.enhance.task;

/**
 * Marker type with no methods; callers cast the listener to a concrete type to use it.
 */
public interface TaskCallback {
}
