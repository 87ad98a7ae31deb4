/*
 * Packs a post to the front of the handler thread's queue into a Runnable. The handler, message
 * code and task are fixed at construction, and each run makes one postAtFrontOfQueue call.
 */
package app.thread;

import com.garviria.filterset.saber.OHandlerThread;

/**
 * Hands its task to the front of the handler thread's queue.
 */
public final class PostAtFrontRunnable implements Runnable {
    public final OHandlerThread handler;
    public final int what;
    public final Runnable task;

    public PostAtFrontRunnable(OHandlerThread handler, int what, Runnable task) {
        this.handler = handler;
        this.what = what;
        this.task = task;
    }

    @Override
    public final void run() {
        handler.postAtFrontOfQueue(what, task);
    }
}
