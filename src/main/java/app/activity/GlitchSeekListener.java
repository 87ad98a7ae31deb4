/*
 * Calls TestGlitchActivity.refresh on every progress change of the seek bar, whether it comes from
 * the user or from code; touch start and stop do nothing.
 */
package app.activity;

import android.widget.SeekBar;

import com.garviria.filterset.activity.TestGlitchActivity;

public class GlitchSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TestGlitchActivity activity;

    public GlitchSeekListener(TestGlitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The new progress is not passed along, so refresh must read the bar from the activity.
        TestGlitchActivity.refresh(activity);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
