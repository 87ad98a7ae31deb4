/*
 * Timer task that raises AddResultActivity's progress bar by step each run, never past limit; for
 * example, 90 plus step 5 with limit 92 gives 92.
 */
package app.face.edit;

import com.calvinia.face.app.feature.add.AddResultActivity;

import java.util.TimerTask;

public class ProgressTask extends TimerTask {
    public final AddResultActivity activity;
    public final int step;
    public final int limit;

    public ProgressTask(AddResultActivity activity, int step, int limit) {
        this.activity = activity;
        this.step = step;
        this.limit = limit;
    }

    @Override
    public void run() {
        activity.binding.progressBar.setProgress(Math.min(activity.binding.progressBar.getProgress() + step, limit));
    }
}
