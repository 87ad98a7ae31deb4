/*
 * Defers a task: running this runnable hands the task to OHandlerThread.postReplacingAll instead
 * of running the task directly.
 */
package app.thread;

import com.garviria.filterset.saber.OHandlerThread;

public final class HandlerRunnable implements Runnable {
    public final OHandlerThread handler;
    public final Runnable task;

    public HandlerRunnable(OHandlerThread handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public final void run() {
        // The task itself is not run on the caller's thread here.
        handler.postReplacingAll(task);
    }
}
