/*
 * Packs a plain post onto the handler thread into a Runnable. The handler, message code and task
 * are fixed at construction, and each run makes one postWithoutClearing call with them.
 */
package app.thread;

import com.garviria.filterset.saber.OHandlerThread;

/**
 * Hands its task to the handler thread as a message of its what (postWithoutClearing).
 */
public final class PostRunnable implements Runnable {
    public final OHandlerThread handler;
    public final int what;
    public final Runnable task;

    public PostRunnable(OHandlerThread handler, int what, Runnable task) {
        this.handler = handler;
        this.what = what;
        this.task = task;
    }

    @Override
    public final void run() {
        handler.postWithoutClearing(what, task);
    }
}
