/*
 * Re-renders the art effect in TestArtActivity whenever the seek bar moves; touch start and stop
 * do nothing.
 */
package app.activity;

import android.widget.SeekBar;

import com.garviria.filterset.activity.TestArtActivity;

public class ArtSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TestArtActivity activity;

    public ArtSeekListener(TestArtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress argument is unused: the current artIndex is passed back to applyArt, which
        // must read the bar's value itself. This also runs for changes made from code, since
        // fromUser is not checked.
        activity.applyArt(activity.artIndex);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
