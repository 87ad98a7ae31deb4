/*
 * Holds the shared state of an image task (its parameters, source bitmap, listener, optional
 * countdown timer and a volatile cancel flag) and tears that state down. release sets both this
 * task's cancel flag and the global TaskManager.stopped flag, recycles and nulls the EnhanceTask
 * bitmaps and the source, then cancels the timer; cancelTimer does only that last step. Code that
 * starts a task again must clear both flags, as ImageProcessor.process does.
 */
package app.enhance.task;

import android.graphics.Bitmap;
import android.os.CountDownTimer;

import app.enhance.model.config.TaskParams;

public abstract class ImageTask {
    public TaskParams config;
    public boolean enabled;
    public TaskCallback listener;
    public Bitmap sourceBitmap;
    public CountDownTimer timer;
    /**
     * Volatile so that a write made on one thread is seen by other threads; process sets it back
     * to false before each run.
     */
    public volatile boolean cancelled;

    public ImageTask(TaskParams config,
                     boolean enabled,
                     Bitmap bitmap,
                     TaskCallback callback
    ) {
        this.config = config;
        this.enabled = enabled;
        this.listener = callback;
        this.sourceBitmap = bitmap;
    }

    // Marks the task cancelled and recycles every bitmap it holds
    public void release() {
        this.cancelled = true;
        TaskManager.stopped = true;
        // Because of this cast, release works only on an EnhanceTask; the cast is how it reaches
        // the subclass's bitmaps.
        EnhanceTask task = (EnhanceTask) this;
        // Each bitmap is checked for null and for being recycled, so a second release recycles
        // nothing twice, and nulling the field keeps later readers off a recycled bitmap.
        if (task.waifuFirst != null && !task.waifuFirst.isRecycled()) {
            task.waifuFirst.recycle();
            task.waifuFirst = null;
        }
        if (task.portraitFirst != null
                && !task.portraitFirst.isRecycled()) {
            task.portraitFirst.recycle();
            task.portraitFirst = null;
        }
        if (task.waifuSecond != null
                && !task.waifuSecond.isRecycled()) {
            task.waifuSecond.recycle();
            task.waifuSecond = null;
        }
        if (task.portraitSecond != null
                && !task.portraitSecond.isRecycled()) {
            task.portraitSecond.recycle();
            task.portraitSecond = null;
        }
        if (task.extraBitmap != null
                && !task.extraBitmap.isRecycled()) {
            task.extraBitmap.recycle();
            task.extraBitmap = null;
        }

        if (task.sourceBitmap != null
                && !task.sourceBitmap.isRecycled()) {
            task.sourceBitmap.recycle();
            task.sourceBitmap = null;
        }
        System.gc();
        System.gc();
        // The timer is stopped last, after the bitmaps are gone.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }
}
