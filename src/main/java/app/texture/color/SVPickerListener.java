/*
 * Implements SVPickerView.SvPickListener for an HSVPickerView and keeps the picker it serves.
 */
package app.texture.color;

import com.garviria.filterset.view.color.HSVPickerView;
import com.garviria.filterset.view.color.SVPickerView;

public class SVPickerListener implements SVPickerView.SvPickListener {
    public final HSVPickerView picker;

    public SVPickerListener(HSVPickerView picker) {
        this.picker = picker;
    }
}
