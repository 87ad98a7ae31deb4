/*
 * Timer task that advances the activity's progress bar by one step per run, never going past
 * targetProgress.
 */
package app.album.facerecognition.callbacks;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

import java.util.TimerTask;

public class ProgressTimerTask extends TimerTask {

    public final FaceRecognitionActivity activity;
    public final int targetProgress;
    public final int step;

    public ProgressTimerTask(FaceRecognitionActivity activity, int targetProgress, int step) {
        this.activity = activity;
        this.targetProgress = targetProgress;
        this.step = step;
    }

    @Override
    public void run() {
        final int targetProgress = this.targetProgress;
        final int step = this.step;

        // run executes on the Timer's thread, so the bar is read and updated on the UI thread.
        activity.runOnUiThread(() -> {
            // A bar already beyond the target is left alone. Example: progress 40, step 7 and
            // target 45 give 45, and later runs leave it at 45.
            if (FaceRecognitionActivity.getBinding(this.activity).progressBar.getProgress() <= targetProgress) {
                int newProgress = Math.min(FaceRecognitionActivity.getBinding(this.activity).progressBar.getProgress() + step, targetProgress);
                FaceRecognitionActivity.getBinding(this.activity).progressBar.setProgress(newProgress);
            }
        });
    }
}
