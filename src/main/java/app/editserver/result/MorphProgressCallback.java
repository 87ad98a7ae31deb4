/*
 * Drives the video morph progress display for the task matching activity.currentTaskId. Each stage
 * restarts a timer that shows progress from startValue upward by step every 100 ms until maxValue.
 * onResult stops the timer, then either jumps to 100 and selects the finished template, or falls
 * back to template 101. morphProgress and timer are shared between the stage timers and onResult,
 * and stale task ids are ignored.
 */
package app.editserver.result;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.editserver.video.network.VideoMorphTask;

import java.util.Timer;
import java.util.TimerTask;

public class MorphProgressCallback implements VideoMorphTask.TaskCallback {

    public final EditServerResultActivity activity;
    public int morphProgress;
    public Timer timer;

    public MorphProgressCallback(EditServerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNextStage(int startValue, int step, int maxValue, int taskId) {
        if (taskId != activity.currentTaskId || !activity.isAlive() || !activity.isVideoMode()) {
            return;
        }

        // Only one stage timer may write progress, so the previous stage's timer is stopped first.
        if (timer != null) {
            timer.cancel();
        }

        morphProgress = startValue;
        activity.setMorphProgress(startValue);

        // The task cancels this local timer, so a later stage that replaces the field is not
        // stopped by an old task.
        final Timer stageTimer = new Timer();
        timer = stageTimer;
        timer.schedule(
                new TimerTask() {
                    public boolean finished = false;
                    @Override
                    public void run() {
                        if (finished) return;
                        if (taskId != activity.currentTaskId || !activity.isAlive()) {
                            stageTimer.cancel();
                            return;
                        }

                        // The value is shown before stepping, so the last step is never drawn:
                        // start 20, step 5, max 40 shows 20, 25, 30, 35, then clamps to 40 and
                        // stops.
                        activity.setMorphProgress(morphProgress);
                        morphProgress += step;

                        if (morphProgress >= maxValue) {
                            morphProgress = maxValue;
                            finished = true;
                            stageTimer.cancel();
                        }
                    }
                },
                0, 100
        );
    }

    @Override
    public void onResult(int status, boolean success, int taskId) {
        // The timer is stopped only when the result belongs to the current task.
        if (timer != null && taskId == activity.currentTaskId) {
            timer.cancel();
        }
        if (!activity.isAlive() || !EditServerResultActivity.checkVideoMode(activity)) {
            return;
        }

        if (success) {
            morphProgress = 100;
            activity.setMorphProgress(100);
            if (activity.currentTaskId == taskId) {
                activity.selectTemplate(activity.currentTaskId, true);
            }
            activity.showBottomPanels();
        } else {
            // Failure leaves the current view when it is already on template 101, resetting to the
            // first tab; otherwise it switches to template 101.
            if (activity.currentTaskId == 101) {
                EditServerResultActivity.resetToFirstTab(activity);
                activity.showBottomPanels();
            } else {
                activity.selectTemplate(101, true);
            }
        }
    }
}
