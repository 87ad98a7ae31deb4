/*
 * Calls TestExposureActivity.refresh on every progress change of the seek bar it is attached to,
 * including changes made from code; touch start and stop are ignored.
 */
package app.activity;

import android.widget.SeekBar;

import com.garviria.filterset.activity.TestExposureActivity;

public class ExposureTrackListener implements SeekBar.OnSeekBarChangeListener {
    public final TestExposureActivity activity;

    public ExposureTrackListener(TestExposureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress value is dropped here, and refresh must take the current value from the
        // activity itself.
        TestExposureActivity.refresh(activity);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
