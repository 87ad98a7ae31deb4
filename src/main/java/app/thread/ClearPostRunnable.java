/*
 * Packs one post onto the handler thread into a Runnable, so code that only takes a Runnable can
 * trigger it later. The handler, message code and task are fixed at construction, and each run
 * makes one postReplacing call with them.
 */
package app.thread;

import com.garviria.filterset.saber.OHandlerThread;

/**
 * Hands its task to the handler thread, replacing pending messages of the same what.
 */
public final class ClearPostRunnable implements Runnable {
    public final OHandlerThread handler;
    public final int what;
    public final Runnable task;

    public ClearPostRunnable(OHandlerThread handler, int what, Runnable task) {
        this.handler = handler;
        this.what = what;
        this.task = task;
    }

    @Override
    public final void run() {
        handler.postReplacing(what, task);
    }
}
