/*
 * Advances the edit screen's progress bar by a fixed step on each timer tick, posting the work to
 * the main thread because TimerTask.run runs on the Timer's own thread. Ticks change nothing once
 * the slot is no longer selected or the activity is gone.
 */
package app.editserver.cartoon;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;

import app.util.ThreadUtils;

import java.util.TimerTask;

public class ProgressTimerTask extends TimerTask {

    public final ActivityTaskCallback owner;
    public final int index;
    public final int maxProgress;
    public final int step;

    public ProgressTimerTask(ActivityTaskCallback owner,
                             int index,
                             int maxProgress,
                             int step) {
        this.owner = owner;
        this.index = index;
        this.maxProgress = maxProgress;
        this.step = step;
    }

    @Override
    public void run() {
        ThreadUtils.postOnMainThread(() -> {
            EditServerActivity activity = owner.activity;
            if (index == activity.selectedIndex && activity.isAlive()) {
                // Capped at maxProgress: at 780 with step 20 and maximum 790 the next tick sets
                // 790, and later ticks keep it at 790.
                if (owner.activity.binding.progressBar.getProgress() <= maxProgress) {
                    int progress = Math.min(owner.activity.binding.progressBar.getProgress() + step, maxProgress);
                    owner.activity.binding.progressBar.setProgress(progress);
                    // 进度页面切回时，能显示之前进度
                    owner.activity.progressByIndex.put(index,
                            ProgressRange.setProgress(owner.activity.progressByIndex.get(index), progress));
                }
                // The tip text is set once per callback owner, on its first tick that runs while
                // selected.
                if (!owner.processing) {
                    owner.processing = true;
                    owner.activity.binding.tvProgressTip.setText(owner.activity.getString(R.string.Processing_the_photo));
                }
            }
        }, 0L);
    }
}
