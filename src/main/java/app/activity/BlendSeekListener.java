/*
 * Redraws the blend preview in TestBlendActivity on every progress change, whether the user or
 * code moved the bar; touch start and stop are ignored.
 */
package app.activity;

import android.widget.SeekBar;

import com.garviria.filterset.activity.TestBlendActivity;

public class BlendSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TestBlendActivity activity;

    public BlendSeekListener(TestBlendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The new progress is not passed on: BlendRunnable reads it from binding.seekBar.
        TestBlendActivity.refresh(activity);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
