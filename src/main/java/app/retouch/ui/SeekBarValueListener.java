/*
 * Relays wheel seek bar changes to the retouch activity. It acts only on values that differ from
 * the last ones it saw.
 */
package app.retouch.ui;

import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.view.HorizontalWheelSeekBar;

public class SeekBarValueListener implements HorizontalWheelSeekBar.ValueChangeListener{

    public final FaceRetouchActivity activity;
    public int lastProgress;
    public double lastValue;

    public SeekBarValueListener(FaceRetouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(double value, int progress) {
        // A new integer progress becomes the adjust value (for example, 45 gives 0.45) and the
        // image is rendered again. Because lastProgress starts at 0, a first progress of 0 is
        // ignored.
        if (lastProgress != progress) {
            lastProgress = progress;
            float newValue = progress / 100f;
            if (activity.selectedAdjust != null) {
                activity.selectedAdjust.setVal(newValue); // 设置新的 值
            }
            activity.applyRetouchChanges();// 执行 画面渲染
        }

        // The double value, divided by 100, goes to the current helper on its own path,
        // independent of the progress check.
        if (lastValue != value) {
            lastValue = value;
            float realValue = (float) (value / 100d);
            if (activity.retouchHelper != null) {
                activity.retouchHelper.setValue(realValue);
            }

        }
    }
}
