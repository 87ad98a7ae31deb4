package com.garviria.filterset.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garviria.filterset.view.color.SVPickerView;

/**
 * Binding pairing a seek bar and label with an SVPickerView inside a FrameLayout root.
 */
public final class FsViewHsvPickerBinding implements ViewBinding {

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView label;

  @NonNull
  public final SVPickerView picker;

  /**
   * Stores the picker and seek bar separately; this class does not link their values.
   */
  public FsViewHsvPickerBinding(@NonNull FrameLayout rootView, @NonNull SeekBar seekBar,
      @NonNull TextView label, @NonNull SVPickerView picker) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.label = label;
    this.picker = picker;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
