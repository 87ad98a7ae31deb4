/*
 * Timer task that advances the render plugin's playback clock by one frame at 24 fps and requests
 * a redraw. It does so only while the plugin is enabled and not paused, and the task duration is
 * positive.
 */
package app.editserver.result;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import java.util.TimerTask;

public class PlaybackTimerTask extends TimerTask {

    public final EditServerResultActivity activity;

    public PlaybackTimerTask(EditServerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long duration = activity.currentTask.getDuration();
        if (activity.renderPlugin.isEnabled() && !activity.renderPlugin.isPause() && duration > 0) {
            // 1000000 / 24 is 41666 µs, and the modulo wraps to the start: at 4,980,000 with a
            // 5,000,000 duration the next time is 21,666. The duration > 0 check keeps the modulo
            // from dividing by zero.
            long nextTimeUs = (activity.renderPlugin.getCurrTimeUs() + 1000000 / 24) % duration;
            activity.renderPlugin.setCurrTimeUs(nextTimeUs);
            activity.renderer.renderView.requestRender();
        }
    }
}
