/*
 * Mutable box for a single public int index, set by the constructor and writable afterwards.
 */
package app.data.bridge;

public class IndexHolder {
    public int index;
    public IndexHolder(int index) {
        this.index = index;
    }
}
