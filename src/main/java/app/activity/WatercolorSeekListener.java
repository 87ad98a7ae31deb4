/*
 * Calls TestWatercolorActivity.refresh on every progress change of the seek bar, whether the user
 * or code moved it; touch start and stop are ignored.
 */
package app.activity;

import android.widget.SeekBar;

import com.garviria.filterset.activity.TestWatercolorActivity;

public class WatercolorSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TestWatercolorActivity activity;

    public WatercolorSeekListener(TestWatercolorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress is not forwarded, so refresh must read the current value from the
        // activity's views.
        TestWatercolorActivity.refresh(activity);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
