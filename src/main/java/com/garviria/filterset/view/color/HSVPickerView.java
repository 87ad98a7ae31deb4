/*
 * Combines a hue seek bar and a saturation/value picker into one HSV color picker that a host
 * seeds with setColor and hides by tapping the label. The constructor hands this view to the
 * listener objects of the seek bar and the picker. The picker reports colors to the
 * HsvPickListener it reaches through its SVPickerListener.
 */
package com.garviria.filterset.view.color;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garviria.filterset.databinding.FsViewHsvPickerBinding;

import app.effects.LayoutIds;
import app.texture.color.HueSeekListener;
import app.texture.color.SVPickerListener;

public class HSVPickerView extends FrameLayout {
    public FsViewHsvPickerBinding binding;
    public HsvPickListener listener;

    public HSVPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        View view = LayoutInflater.from(context).inflate(LayoutIds.fs_view_hsv_picker, this, false);
        addView(view);
        binding = FsViewHsvPickerBinding.bind(view);

        binding.seekBar.setOnSeekBarChangeListener(new HueSeekListener(this));
        binding.picker.setSvPickListener(new SVPickerListener(this));
        binding.label.setOnClickListener(v -> {
            setVisibility(GONE);
        });
    }

    public void setColor(int color) {
        float[] hsv = new float[3];
        // colorToHSV fills hue in degrees 0..360 and saturation and value in 0..1. For hue 90 the
        // progress set below is 100 - 25 = 75.
        Color.colorToHSV(color, hsv);
        binding.picker.setColor(hsv);
        // Seek bar progress is the hue scaled to 0..100 and inverted
        binding.seekBar.setProgress(100 - (int) (hsv[0] * 100f / 360f));
    }

    public void setHsvPickListener(HsvPickListener listener) {
        this.listener = listener;
    }

    /**
     * The picker calls onHueChanged with the full RGB color on each touch down and drag inside the
     * square, and calls onPickEnd on finger up.
     */
    public interface HsvPickListener {
        void onHueChanged(int rgbColor);
        void onPickEnd();
    }
}
