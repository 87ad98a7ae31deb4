/*
 * Provides a hex keypad that edits a six digit RGB string and reports each complete value to a
 * listener as an opaque color. The constructor inflates the layout and routes every digit and
 * delete key through inputKey, which is the only keypad path that changes hexText. setColor seeds
 * hexText from an existing color; until it runs, keys leave the text null and nothing is reported.
 * The hide key only sets the view to GONE.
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

import com.garviria.filterset.databinding.FsViewEditRgbHexBinding;

import app.effects.LayoutIds;

import java.util.Locale;

public class EditRgbHexView extends FrameLayout {
    public FsViewEditRgbHexBinding binding;
    public RgbHexEditListener listener;
    /**
     * Always uppercase and at most six digits long, because keys append only below six and
     * setColor writes exactly six.
     */
    public String hexText;

    public EditRgbHexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        View view = LayoutInflater.from(context).inflate(LayoutIds.fs_view_edit_rgb_hex, this, false);
        addView(view);
        binding = FsViewEditRgbHexBinding.bind(view);

        // Delete passes an empty string, which inputKey ignores when isDelete is true.
        binding.ivDelete.setOnClickListener(v -> {
            inputKey("", true);
        });
        binding.tv0.setOnClickListener(v -> {
            inputKey("0", false);
        });
        binding.tv1.setOnClickListener(v -> {
            inputKey("1", false);
        });
        binding.tv2.setOnClickListener(v -> {
            inputKey("2", false);
        });
        binding.tv3.setOnClickListener(v -> {
            inputKey("3", false);
        });
        binding.tv4.setOnClickListener(v -> {
            inputKey("4", false);
        });
        binding.tv5.setOnClickListener(v -> {
            inputKey("5", false);
        });
        binding.tv6.setOnClickListener(v -> {
            inputKey("6", false);
        });
        binding.tv7.setOnClickListener(v -> {
            inputKey("7", false);
        });
        binding.tv8.setOnClickListener(v -> {
            inputKey("8", false);
        });
        binding.tv9.setOnClickListener(v -> {
            inputKey("9", false);
        });
        binding.tvA.setOnClickListener(v -> {
            inputKey("A", false);
        });
        binding.tvB.setOnClickListener(v -> {
            inputKey("B", false);
        });
        binding.tvC.setOnClickListener(v -> {
            inputKey("C", false);
        });
        binding.tvD.setOnClickListener(v -> {
            inputKey("D", false);
        });
        binding.tvE.setOnClickListener(v -> {
            inputKey("E", false);
        });
        binding.tvF.setOnClickListener(v -> {
            inputKey("F", false);
        });
        binding.tvHide.setOnClickListener(v -> {
            setVisibility(GONE);
        });
    }

    /**
     * Delete drops the last character and does nothing on an empty string. Other keys append only
     * while fewer than six digits are present, so a seventh key is ignored, but the full string is
     * still reported to the listener again.
     */
    public final void inputKey(String content, boolean isDelete) {
        if (hexText != null) {
            int index = hexText.length();
            if (isDelete) {
                index--;
                if (index >= 0) {
                    hexText = hexText.substring(0, index);
                }
            } else if (hexText.length() != 6) {
                hexText += content;
            }
        }
        binding.tvRgbHex.setText(hexText);
        // Only a full six digit string is parsed, so partial input never reaches Color.parseColor.
        // With hexText still null the listener is not called.
        if (listener != null && hexText != null && hexText.length() == 6) {
            // Color.parseColor on "#RRGGBB" gives an opaque color, so alpha dropped by setColor is
            // never restored.
            listener.onColorChanged(Color.parseColor("#" + hexText));
        }
    }

    public void setColor(int color) {
        // Masking with 0xFFFFFF drops alpha, and %06X pads to six uppercase digits, so 0x800000FF
        // becomes "0000FF".
        hexText = String.format(Locale.US, "%06X", color & 0xFFFFFF);
        binding.tvRgbHex.setText(hexText);
    }

    public void setRgbHexEditListener(RgbHexEditListener listener) {
        this.listener = listener;
    }

    public interface RgbHexEditListener {
        void onColorChanged(int rgbColor);
    }
}
