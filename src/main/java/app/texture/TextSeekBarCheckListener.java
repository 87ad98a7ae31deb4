/*
 * Forwards check-box changes of a TextSeekBar to its checkedListener when one is set; with none
 * set, the change is dropped.
 */
package app.texture;

import android.widget.CompoundButton;

import com.garviria.filterset.view.TextSeekBar;

public class TextSeekBarCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TextSeekBar bar;

    public TextSeekBarCheckListener(TextSeekBar bar) {
        this.bar = bar;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (bar.checkedListener != null) {
            bar.checkedListener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
