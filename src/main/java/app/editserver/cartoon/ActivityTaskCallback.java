/*
 * Connects one cartoon task's progress and result events to the edit screen for the result slot
 * given by index. Only the slot equal to the activity's selectedIndex touches the progress bar and
 * result view. Every slot that delivers a result still stores the upload file and resumes the
 * activity's pending tasks. Each progress event replaces the activity's shared Timer with a new
 * one that runs a ProgressTimerTask, so one animation runs at a time.
 */
package app.editserver.cartoon;

import android.view.View;

import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;

import app.editserver.result.EditPathParam;
import app.util.ThreadUtils;

import java.util.Timer;

public class ActivityTaskCallback implements TaskCallback {

    public final EditServerActivity activity;
    public final int index;
    public final CartoonTask task;
    public boolean processing;

    public ActivityTaskCallback(EditServerActivity activity, CartoonTask task, int index) {
        this.activity = activity;
        this.task = task;
        this.index = index;
        this.processing = false;
    }

    @Override
    public boolean isActivityGone() {
        return !activity.isAlive();
    }

    @Override
    public void onProgress(int startProgress, int indexAndStepProgress, int endProgress) {
        if (!activity.isAlive()) {
            return;
        }
        if (index == activity.selectedIndex) {
            // The incoming value is scaled by 100/1000 to give the per-tick step, e.g. 100 becomes
            // 10; the long literals keep the multiply from overflowing int.
            int stepProgress = (int) (indexAndStepProgress * 100L / 1000L);
            ThreadUtils.postOnMainThread(() -> {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Stops the previous stage's ticks before the new timer starts, so two timers
                // never advance the bar together.
                if (activity.timer != null) {
                    activity.timer.cancel();
                }
                activity.timer = new Timer();
                // Resumes from the larger of the stage start and the progress already saved for
                // this slot, so the bar never jumps backwards.
                ProgressRange range = activity.progressByIndex.get(index);
                int currentProgress = range != null ? range.progress : 0;
                activity.binding.progressBar.setProgress(Math.max(startProgress, currentProgress));

                // Ticks start at once and repeat every 100 ms, each adding stepProgress up to
                // endProgress.
                activity.timer.schedule(new ProgressTimerTask(this, index, endProgress, stepProgress), 0L, 100L);
            }, 0L);
        }
    }

    @Override
    public void onStageBegin(int stage) {

    }

    @Override
    public void onStageEnd(int stage) {

    }

    @Override
    public boolean canCancel() {
        return false;
    }

    @Override
    public void onResult(EditPathParam paramPath) {
        // The timer is stopped before the liveness check, so a finished task stops animating even
        // while the screen is closing.
        if (activity.timer != null && index == activity.selectedIndex) {
            activity.timer.cancel();
            activity.timer = null;
        }

        if (!activity.isAlive()) {
            return;
        }

        if (index == activity.selectedIndex) {
            activity.pathParam = paramPath;
            // Records this slot at 1000, the top of the progress scale, so returning to it shows a
            // full bar.
            activity.progressByIndex.put(index,
                    ProgressRange.setProgress(activity.progressByIndex.get(index), 1000));
            EditServerActivity.showResultState(activity, index);
        }

        // Runs for selected and unselected slots alike, so the next queued task starts once any
        // slot delivers.
        activity.uploadFile = task.getUploadFile();
        EditServerActivity.startPendingTask(activity);
    }

    @Override
    public void onCancel() {
        ThreadUtils.postOnMainThread(() -> {
            if (!activity.isAlive()) {
                return;
            }
            // Only a cancel for a slot other than the selected one clears and hides the result
            // container; the pending tasks are resumed in both cases.
            if (index != activity.selectedIndex) {
                activity.binding.resultContainer.removeAllViews();
                activity.binding.resultContainer.setVisibility(View.INVISIBLE);
            }
            EditServerActivity.startPendingTask(activity);
        }, 0L);
    }
}
