/*
 * Runs a Looper and executes each Runnable carried in Message.obj, so work can be queued under a
 * message code and later removed by that code. post, postAtFront, postDelayed,
 * clearPostedUnDoneAndPost and clearAllPostedUnDoneAndPost wrap the task; while run() has not yet
 * created the handler, they store the wrapper in tasksBeforeHandlerPrepared. run() posts the
 * stored wrappers in order once the handler exists. The remaining posting methods use handler
 * directly, so they need run() to have set it first.
 */
package com.garviria.filterset.saber;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.thread.ClearPostRunnable;
import app.thread.HandlerRunnable;
import app.thread.PostAtFrontRunnable;
import app.thread.PostDelayedRunnable;
import app.thread.PostRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OHandlerThread extends Thread {
    /**
     * Code used by post(Runnable) and postReplacingAll.
     */
    public static final int MSG_COMMON = 0;

    // Tasks posted before the looper is running; flushed in run().
    public final List<Runnable> tasksBeforeHandlerPrepared = new ArrayList<>();
    /**
     * Set by run() under the list lock and reset to null after the loop exits.
     */
    public Handler handler;

    public OHandlerThread(String name) {
        super(name);
    }

    /**
     * A null token removes every pending callback and message, whatever its code, before the new
     * task is sent. handler must already be set.
     */
    public void postReplacingAll(Runnable runnable) {
        handler.removeCallbacksAndMessages(null);
        Message message = handler.obtainMessage(MSG_COMMON);
        message.obj = runnable;
        handler.sendMessage(message);
    }

    /**
     * Only messages with the same code are removed. For example, a second call with code 101
     * discards a first one that is still queued.
     */
    public void postReplacing(int what, Runnable runnable) {
        handler.removeMessages(what);
        Message message = handler.obtainMessage(what);
        message.obj = runnable;
        handler.sendMessage(message);
    }

    public void postWithoutClearing(int what, Runnable runnable) {
        Message message = handler.obtainMessage(what);
        message.obj = runnable;
        handler.sendMessage(message);
    }

    /**
     * Does nothing while the handler is not set.
     */
    public void clearAllPostedUnDone() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Uses the same immediate-or-store double check as post(int, Runnable).
     */
    public void clearAllPostedUnDoneAndPost(Runnable runnable) {
        HandlerRunnable handlerRunnable = new HandlerRunnable(this, runnable);
        if (handler != null) {
            handlerRunnable.run();
        } else {
            synchronized (tasksBeforeHandlerPrepared) {
                if (handler == null) {
                    tasksBeforeHandlerPrepared.add(handlerRunnable);
                } else {
                    handlerRunnable.run();
                }
            }
        }
    }

    /**
     * Removes only queued messages with this code. A task that is already running is not affected.
     */
    public void clearMsg(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    public void clearPostedUnDoneAndPost(int what, Runnable runnable) {
        ClearPostRunnable clearPostRunnable = new ClearPostRunnable(this, what, runnable);
        if (handler != null) {
            clearPostRunnable.run();
        } else {
            synchronized (tasksBeforeHandlerPrepared) {
                if (handler == null) {
                    tasksBeforeHandlerPrepared.add(clearPostRunnable);
                } else {
                    clearPostRunnable.run();
                }
            }
        }
    }

    /**
     * The message goes ahead of everything already queued, so it runs next. handler must already
     * be set.
     */
    public void postAtFrontOfQueue(int what, Runnable runnable) {
        Message msg = handler.obtainMessage(what);
        msg.obj = runnable;
        handler.sendMessageAtFrontOfQueue(msg);
    }

    /**
     * The delay is in milliseconds, and handler must already be set.
     */
    public void postDelayedDirect(int what, Runnable runnable, long delay) {
        Message msg = handler.obtainMessage(what);
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, delay);
    }

    public Handler getHandler() {
        return handler;
    }

    public void post(Runnable runnable) {
        post(MSG_COMMON, runnable);
    }

    /**
     * The wrapper either runs immediately against a live handler or is stored until run() replays
     * it. The handler is checked again under the lock that run() sets it and replays under, so no
     * task is lost across the switch.
     */
    public void post(int what, Runnable runnable) {
        PostRunnable postRunnable = new PostRunnable(this, what, runnable);
        if (handler != null) {
            postRunnable.run();
        } else {
            synchronized (tasksBeforeHandlerPrepared) {
                if (handler == null) {
                    tasksBeforeHandlerPrepared.add(postRunnable);
                } else {
                    postRunnable.run();
                }
            }
        }
    }

    public void postAtFront(int what, Runnable runnable) {
        PostAtFrontRunnable postAtFrontRunnable = new PostAtFrontRunnable(this, what, runnable);
        if (handler != null) {
            postAtFrontRunnable.run();
        } else {
            synchronized (tasksBeforeHandlerPrepared) {
                if (handler == null) {
                    tasksBeforeHandlerPrepared.add(postAtFrontRunnable);
                } else {
                    postAtFrontRunnable.run();
                }
            }
        }
    }

    /**
     * The wrapper carries the delay, and it is stored like the other wrappers until the handler
     * exists.
     */
    public void postDelayed(int what, Runnable runnable, long delay) {
        PostDelayedRunnable postDelayedRunnable = new PostDelayedRunnable(this, what, runnable, delay);
        if (handler != null) {
            postDelayedRunnable.run();
        } else {
            synchronized (tasksBeforeHandlerPrepared) {
                if (handler == null) {
                    tasksBeforeHandlerPrepared.add(postDelayedRunnable);
                } else {
                    postDelayedRunnable.run();
                }
            }
        }
    }

    /**
     * Has no effect before run() sets the handler. quitSafely lets messages that are already due
     * run and drops those scheduled later.
     */
    public void quit() {
        if (handler != null) {
            handler.getLooper().quitSafely();
        }
    }

    @Override
    public void run() {
        // Thread.run does nothing here, because the thread was built with a name and no target.
        super.run();
        Looper.prepare();
        Handler looperHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only messages whose obj is a Runnable do anything; any other message is ignored.
                super.handleMessage(msg);
                Object obj = msg.obj;
                if (obj instanceof Runnable) {
                    ((Runnable) obj).run();
                }
            }
        };
        // Setting the handler and draining the list under one lock means a concurrent post either
        // lands in the list before the drain or sees the handler and posts directly.
        synchronized (tasksBeforeHandlerPrepared) {
            handler = looperHandler;
            Iterator<Runnable> iterator = tasksBeforeHandlerPrepared.iterator();
            while (iterator.hasNext()) {
                Runnable runnable = iterator.next();
                // Stored wrappers are queued as callbacks in the order they were added, and they
                // run once the loop starts.
                handler.post(runnable);
                iterator.remove();
            }
        }
        Looper.loop();
        // Reached once the looper quits, after which handler is null again.
        handler = null;
    }
}
