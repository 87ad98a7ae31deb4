/*
 * Packs a delayed post onto the handler thread into a Runnable. Handler, message code, task and
 * delay are fixed at construction, and each run makes its own postDelayedDirect call, so the delay
 * is handed over again at every run.
 */
package app.thread;

import com.garviria.filterset.saber.OHandlerThread;

/**
 * Hands its task to the handler thread after its delay in milliseconds.
 */
public final class PostDelayedRunnable implements Runnable {
    public final OHandlerThread handler;
    public final int what;
    public final Runnable task;
    public final long delay;

    public PostDelayedRunnable(OHandlerThread handler, int what, Runnable task, long delay) {
        this.handler = handler;
        this.what = what;
        this.task = task;
        this.delay = delay;
    }

    @Override
    public final void run() {
        handler.postDelayedDirect(what, task, delay);
    }
}
