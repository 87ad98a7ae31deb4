/*
 * Mutable pair of an int value and an enabled flag, both public and set by the constructor.
 */
package app.data.bridge;

public class FlaggedValue {
    public int value;
    public boolean enabled;
    public FlaggedValue(int value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }
}
