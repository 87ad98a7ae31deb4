/*
 * Keeps one static cached thread pool and one Handler on the main looper. Delayed background work
 * is timed on that handler and then handed to the pool, so every method except execute needs the
 * main looper running.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's threads: one background executor for file, network and image work, and posting to the
 * main thread now or after a delay.
 */
public class ThreadUtils {

    /** The background executor, despite where it is used from. */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /** Runs the task on the background executor after the delay. */
    public static void executeDelayed(Runnable runnable, long delayMillis) {
        // The main thread only holds the timer; the task itself always runs on the pool.
        mainHandler.postDelayed(() -> executor.execute(runnable), delayMillis);
    }

    public static void postOnMainThread(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /** Runs the task at once when called on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread, so a call from there
        // runs the task before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
