/*
 * Inflates the seek bar layout into this frame and exposes its title text, seek bar and counter
 * text as public fields. If any of the three children is missing, the constructor throws with that
 * view's resource name instead of leaving a field null.
 */
package com.garviria.filterset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garviria.filterset.databinding.FsLayoutSeekBarBinding;

import app.effects.LayoutIds;
import app.effects.ViewIds;

public class SeekBarLayout extends FrameLayout {
    public TextView titleText;
    public SeekBar seekBarMain;
    public TextView timeCounter;

    public SeekBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflated without attaching, so root is the inflated view itself, which the binding below
        // casts to FrameLayout.
        View root = LayoutInflater.from(context).inflate(LayoutIds.fs_layout_seek_bar, this, false);
        addView(root);

        // Bind the child views; a missing one is reported by its resource name
        int missingId = ViewIds.sb;
        SeekBar seekBar = (SeekBar) root.findViewById(missingId);
        if (seekBar != null) {
            missingId = ViewIds.tc;
            TextView tcView = (TextView) root.findViewById(missingId);
            if (tcView != null) {
                missingId = ViewIds.tt;
                TextView ttView = (TextView) root.findViewById(missingId);
                if (ttView != null) {
                    // The binding is only used to read the three views back into the public
                    // fields.
                    FsLayoutSeekBarBinding fsLayoutSeekBarBinding = new FsLayoutSeekBarBinding((FrameLayout) root, seekBar, tcView, ttView);
                    titleText = fsLayoutSeekBarBinding.tt;
                    seekBarMain = fsLayoutSeekBarBinding.sb;
                    timeCounter = fsLayoutSeekBarBinding.tc;
                    return;
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        // Reached only when one of the three lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
