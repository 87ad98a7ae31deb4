/*
 * Connects edit-server task callbacks to a CartoonTask. A result stores the server result path and
 * starts processing, while activity checks and progress are forwarded to the task's resultListener
 * when one is set.
 */
package app.cartoon.task;

import app.editserver.cartoon.TaskCallback;

import app.editserver.result.EditPathParam;

public class TaskStateListener implements TaskCallback {

    public final CartoonTask task;

    public TaskStateListener(CartoonTask task) {
        this.task = task;
    }

    @Override
    public void onResult(EditPathParam editPathParam) {
        task.taskData.resultPath = editPathParam.resultForServerPath;
        task.startProcessing();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public boolean canCancel() {
        // The task is reported as never cancellable.
        return false;
    }

    @Override
    public boolean isActivityGone() {
        if (task.resultListener != null) {
            return task.resultListener.isActivityGone();
        }
        // With no resultListener, the activity is treated as still present.
        return false;
    }

    @Override
    public void onStageBegin(int type) {

    }

    @Override
    public void onStageEnd(int type) {

    }

    @Override
    public void onProgress(int type, int duration, int progress) {
        if (task.resultListener != null) {
            task.resultListener.onProgress(type, duration, progress);
        }
    }
}
