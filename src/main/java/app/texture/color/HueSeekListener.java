/*
 * Turns a hue seek bar in HSVPickerView into the picker's hue. It reports the resulting RGB color,
 * and the end of each drag, to the view's listener when one is set.
 */
package app.texture.color;

import android.widget.SeekBar;

import com.garviria.filterset.view.color.HSVPickerView;

public class HueSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final HSVPickerView picker;

    public HueSeekListener(HSVPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes from code are skipped, so setting the progress programmatically neither moves
        // the hue nor notifies the listener.
        if (!fromUser) {
            return;
        }
        // Progress runs the hue backwards: 0 gives 360, 25 gives 270 and 100 gives 0.
        picker.binding.picker.setHue(360 - 360f * progress / 100);
        if (picker.listener != null) {
            picker.listener.onHueChanged(picker.binding.picker.getRgbColor());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // onPickEnd is sent at the end of every touch, even if the progress never changed.
        if (picker.listener != null) {
            picker.listener.onPickEnd();
        }
    }
}
