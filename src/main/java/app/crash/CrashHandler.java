/*
 * Chains onto the previous uncaught-exception handler: when the debug tools are enabled it records
 * the crash first, then delegates, so the earlier handling still runs.
 */
package app.crash;

import app.debug.store.DebugConfig;

/**
 * The app's handler of uncaught exceptions: while the debug tools are on it records the crash for
 * the crash browser, then hands on to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        if (DebugConfig.enabled) {
            CrashRecorder.getInstance().recordCrash(e);
        }
        // With no previous handler, the exception ends here after recording.
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
