/*
 * Mutable box for one public int value, set by the constructor and writable afterwards.
 */
package app.data.bridge;

public class ValueHolder {
    public int value;
    public ValueHolder(int value) {
        this.value = value;
    }
}
