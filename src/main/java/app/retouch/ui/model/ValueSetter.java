/*
 * A single-method callback through which a new float value is pushed.
 */
package app.retouch.ui.model;

public interface ValueSetter {
    void setValue(float newValue);
}
