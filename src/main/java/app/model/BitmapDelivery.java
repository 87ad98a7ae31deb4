package app.model;

import android.graphics.Bitmap;

import app.enhance.task.EnhanceTask;
import app.enhance.task.ImageTask;
import app.enhance.task.TaskManager;
import app.enhance.task.TaskObserver;

public class BitmapDelivery implements TaskObserver {
    public final ImageProcessor.ResultCallback callback;
    public final ImageProcessor processor;

    public BitmapDelivery(ImageProcessor processor, ImageProcessor.ResultCallback callback) {
        this.processor = processor;
        this.callback = callback;
    }

    /**
     * Prefers the enhanced result for the side selected by processor.enabled; if it is absent,
     * passes the matching portrait bitmap, or null when no EnhanceTask is current.
     */
    public void deliver(boolean isCurrent) {
        // Looked up twice, so the first and second calls can differ if the current task changes in
        // between.
        if (TaskManager.getInstance().getResult(processor.enabled) != null) {
            callback.onResult(TaskManager.getInstance().getResult(processor.enabled));
            return;
        }
        // No primary result: hand over the secondary bitmaps of the current task instead
        TaskManager manager = TaskManager.getInstance();
        boolean first = processor.enabled;
        ImageTask current = manager.currentTask;
        EnhanceTask task = current instanceof EnhanceTask ? (EnhanceTask) current : null;
        callback.onResult(task != null ? (first ? task.portraitFirst : task.portraitSecond) : null);
    }

    /** The stage the processor waits for ended: its result, or the fallback, goes to the callback. */
    @Override
    public void notifyProgressOfStage(boolean done) {
        deliver(done);
    }

    /** The task could not run: the callback gets what there is, at worst null. */
    @Override
    public void onCancelled() {
        deliver(false);
    }

    @Override
    public void onSrcSelected(Bitmap source, Bitmap extra, boolean checkResult, int enhanceType, boolean first, String format) {
    }

    @Override
    public void onTransCounted(boolean opaque) {
    }

    @Override
    public void onStageStarted() {
    }

    @Override
    public void onStageFinished() {
    }

    @Override
    public void onSrcConverted(Bitmap result, boolean basic, String format) {
    }

    @Override
    public void onSrcSaved(String path, boolean basic, String format) {
    }

    @Override
    public void onProgressUpdated(String text) {
    }
}
