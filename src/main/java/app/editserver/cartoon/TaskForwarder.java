/*
 * Relays a task's events to the task's own listener, which may be null. Liveness and progress pass
 * straight through, and a cancel marks the task failed before forwarding. A result is not
 * forwarded: its server path becomes the task's cartoon result path and enhancement starts.
 */
package app.editserver.cartoon;

import app.editserver.result.EditPathParam;

public class TaskForwarder implements TaskCallback {

    public final CartoonTask task;

    public TaskForwarder(CartoonTask task) {
        this.task = task;
    }

    @Override
    public boolean isActivityGone() {
        // Reports the screen as still present when no listener is set.
        return task.listener != null && task.listener.isActivityGone();
    }

    @Override
    public void onProgress(int startProgress, int indexAndStepProgress, int endProgress) {
        if (task.listener != null)
        task.listener.onProgress(startProgress, indexAndStepProgress, endProgress);
    }

    @Override
    public void onStageBegin(int state) {

    }

    @Override
    public void onStageEnd(int state) {

    }

    @Override
    public boolean canCancel() {
        return false;
    }

    @Override
    public void onCancel() {
        task.isFailure = true;
        if (task.listener != null) {
            task.listener.onCancel();
        }
    }

    @Override
    public void onResult(EditPathParam paramPath) {
        task.cartoonParam.resultPath = paramPath.resultForServerPath;
        task.startEnhance();
    }
}
