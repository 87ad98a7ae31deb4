/*
 * Timer task that drives playback in AddResultActivity: while glReady and playing are both set,
 * each run advances elapsedTime and asks the surface view to render again.
 */
package app.face.edit;

import com.calvinia.face.app.feature.add.AddResultActivity;

import java.util.TimerTask;

public class ProgressUpdateTask extends TimerTask {
    public final AddResultActivity activity;

    public ProgressUpdateTask(AddResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.glReady && activity.playing) {
            // advance by one frame and wrap around the clip length (in microseconds)
            activity.elapsedTime = (long) (activity.elapsedTime + 1000000f / activity.frameDuration);
            activity.elapsedTime = (long) (activity.elapsedTime % (activity.duration * 1000000f));
            activity.binding.surfaceView.requestRender();
        }
    }
}
