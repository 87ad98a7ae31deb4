/*
 * Starts an enhance run on a background executor and routes its result to a callback. process
 * stores the input bitmap and fresh parameters (basic mode 6, jpeg) in TaskManager, builds an
 * EnhanceTask with a BitmapDelivery listener, releases the previous task and installs the new one.
 * It then clears the cancel flags and runs finishStep(mode, first) on ThreadUtils.executor.
 */
package app.model;

import android.graphics.Bitmap;

import app.enhance.model.config.TaskParams;
import app.enhance.task.EnhanceTask;
import app.enhance.task.ImageTask;
import app.enhance.task.TaskManager;
import app.util.ThreadUtils;

public class ImageProcessor {
    public static ImageProcessor instance = new ImageProcessor();

    public boolean enabled;

    public static interface ResultCallback {
        void onResult(Bitmap bitmap);
    }

    public void process(final int mode,
                        final boolean first,
                        Bitmap inputBitmap,
                        ResultCallback callback)
    {
        // Set before the run starts because BitmapDelivery reads it when the stage ends to pick
        // the first or second result.
        enabled = first;

        TaskManager.getInstance().inputBitmap = inputBitmap;
        TaskParams config = new TaskParams();
        config.basicMode = 6;
        config.format = "jpeg";
        TaskManager manager = TaskManager.getInstance();
        BitmapDelivery delivery = new BitmapDelivery(this, callback);
        manager.config = config;
        EnhanceTask newTask = new EnhanceTask(config, false, manager.inputBitmap, delivery);
        // Release the previous task before replacing it
        ImageTask previous = manager.currentTask;
        if (previous != null) {
            // Release sets TaskManager.stopped and recycles the old task's bitmaps.
            previous.release();
        }
        manager.currentTask = newTask;

        TaskManager current = TaskManager.getInstance();
        if (current.config != null) {
            EnhanceTask task = null;
            ImageTask active = current.currentTask;
            if (active instanceof EnhanceTask) {
                task = (EnhanceTask) active;
            }
            if (task != null) {
                task.enhanceType = mode;
                task.lastIsFirst = first;
                // These two lines undo the flags that release just set, so the new run does not
                // start out marked as stopped.
                task.cancelled = false;
                TaskManager.stopped = false;
                EnhanceTask runningTask = task;
                ThreadUtils.executor.execute(
                        () -> runningTask.finishStep(mode, first)
                );
            }
        }
    }
}
