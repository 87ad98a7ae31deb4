/*
 * Abstract Runnable that carries a public delay value set once by its constructor.
 */
package app.core;

public abstract class DelayedTask implements Runnable {
    public long delayMillis;

    public DelayedTask(long delayMillis) {
        this.delayMillis = delayMillis;
    }
}
