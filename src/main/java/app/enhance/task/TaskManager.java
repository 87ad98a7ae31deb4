/*
 * Process-wide holder of the current task, its parameters and its input bitmap; getResult returns
 * the current EnhanceTask's first or second result, or null when there is none.
 */
package app.enhance.task;

import android.graphics.Bitmap;

import app.enhance.model.config.TaskParams;

public class TaskManager {
    public static volatile TaskManager instance;
    public TaskParams config;
    public Bitmap inputBitmap;
    public ImageTask currentTask = null;
    public static boolean stopped = false;

    /**
     * Double-checked locking, where the volatile field lets other threads see only a fully built
     * instance.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public Bitmap getResult(boolean isFirst) {
        EnhanceTask t = currentTask instanceof EnhanceTask ? (EnhanceTask) currentTask : null;
        if (t == null) return null;
        return isFirst ? t.waifuFirst : t.waifuSecond;
    }
}
