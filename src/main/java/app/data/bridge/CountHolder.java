/*
 * Mutable box carrying one public int count, set by the constructor and writable afterwards.
 */
package app.data.bridge;

public class CountHolder {
    public int count;
    public CountHolder(int count) {
        this.count = count;
    }
}
