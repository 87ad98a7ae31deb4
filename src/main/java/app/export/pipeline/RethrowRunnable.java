/*
 * Runnable that reports its stored Throwable through ErrorReporter and then ends abruptly, since
 * throw null raises a NullPointerException.
 */
package app.export.pipeline;

public final class RethrowRunnable implements Runnable {

    public final Throwable error;

    public RethrowRunnable(Throwable error) {
        this.error = error;
    }
    public final void run() {
        ErrorReporter.report(error);
        throw null;
    }
}
