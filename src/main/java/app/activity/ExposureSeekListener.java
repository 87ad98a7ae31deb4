/*
 * Calls TestExposureActivity.refresh on every progress change of the attached seek bar, whether
 * the user or code moved it; touch start and stop do nothing.
 */
package app.activity;

import android.widget.SeekBar;

import com.garviria.filterset.activity.TestExposureActivity;

public class ExposureSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TestExposureActivity activity;

    public ExposureSeekListener(TestExposureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the activity is handed over, so refresh must read the bar's new value from the
        // activity's views.
        TestExposureActivity.refresh(activity);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
