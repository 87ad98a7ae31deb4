/*
 * Wraps a TextSeekBar's inner seek bar. Every event is forwarded to the bar's optional
 * seekBarListener. Each progress change also refreshes the label text and, for a user drag, ticks
 * the check box.
 */
package app.texture;

import android.widget.SeekBar;

import com.garviria.filterset.view.TextSeekBar;

import java.util.Locale;

public class TextSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final TextSeekBar bar;

    public TextSeekBarChangeListener(TextSeekBar bar) {
        this.bar = bar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (bar.seekBarListener != null) {
            bar.seekBarListener.onProgressChanged(seekBar, progress, fromUser);
        }
        // Ticking the box through setChecked(true) notifies the check box's change listener, so
        // dragging an unchecked bar also reports a check change.
        if (!this.bar.checkBox.isChecked() && fromUser) {
            this.bar.checkBox.setChecked(true);
        }
        int showProgress = bar.getShowProgress();
        // For example, typeText "Size" with showProgress 42 gives "Size:  42", with the number
        // right-aligned in four columns; Locale.US keeps the digits ASCII.
        this.bar.textView.setText(String.format(Locale.US, "%s:%4d", this.bar.typeText, showProgress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (bar.seekBarListener != null) {
            bar.seekBarListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (bar.seekBarListener != null) {
            bar.seekBarListener.onStopTrackingTouch(seekBar);
        }
    }
}
