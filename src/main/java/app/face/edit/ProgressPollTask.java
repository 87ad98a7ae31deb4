/*
 * Timer task that ServerEditCallback.onProgress schedules every 100 ms for one slot. On the main
 * thread, each run raises the progress bar by step up to limit and records the new value in
 * progressCache through ProgressRange.setProgress.
 */
package app.face.edit;

import app.editserver.cartoon.ProgressRange;
import app.util.ThreadUtils;

import java.util.TimerTask;

public class ProgressPollTask extends TimerTask {
    public final ServerEditCallback callback;
    public final int position;
    public final int limit;
    public final int step;

    public ProgressPollTask(ServerEditCallback callback, int position, int limit, int step) {
        this.callback = callback;
        this.position = position;
        this.limit = limit;
        this.step = step;
    }

    @Override
    public void run() {
        ThreadUtils.postOnMainThread(() -> {
            // These checks run on every tick, so a task for a slot that is no longer current, or
            // for a dead activity, does nothing.
            if (position != callback.activity.currentIndex) return;
            if (!callback.activity.isAlive()) return;
            // Example: progress 80, step 30 and limit 100 give 100. Once progress is above limit,
            // the bar is left alone.
            if (callback.activity.binding.progressBar.getProgress() <= limit) {
                int newProgress = Math.min(callback.activity.binding.progressBar.getProgress() + step, limit);
                callback.activity.binding.progressBar.setProgress(newProgress);
                callback.activity.progressCache.put(position, ProgressRange.setProgress(callback.activity.progressCache.get(position), newProgress));
            }
            // The owning callback's finished flag becomes true on the first run that passes the
            // checks above.
            if (!callback.finished) {
                callback.finished = true;
            }
        }, 0);
    }
}
