/*
 * Calls TestWatercolorActivity.refresh on every progress change of the attached seek bar,
 * including changes made from code; touch start and stop do nothing.
 */
package app.activity;

import android.widget.SeekBar;

import com.garviria.filterset.activity.TestWatercolorActivity;

public class WatercolorTrackListener implements SeekBar.OnSeekBarChangeListener {
    public final TestWatercolorActivity activity;

    public WatercolorTrackListener(TestWatercolorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the activity is passed on, and refresh has to look up the bar's value itself.
        TestWatercolorActivity.refresh(activity);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
