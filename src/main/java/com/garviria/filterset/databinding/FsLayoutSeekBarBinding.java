/*
 * Holds a FrameLayout root, a SeekBar and two TextViews so a caller can reach them as fields.
 * There is no inflate or bind here, so whoever builds the binding must find and pass in every
 * view; getRoot hands back the FrameLayout it was given.
 */
package com.garviria.filterset.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FsLayoutSeekBarBinding implements ViewBinding {

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SeekBar sb;

  @NonNull
  public final TextView tc;

  @NonNull
  public final TextView tt;

  /**
   * The two TextView arguments share a type, so swapping tc and tt compiles
   * silently.
   */
  public FsLayoutSeekBarBinding(@NonNull FrameLayout rootView, @NonNull SeekBar sb,
      @NonNull TextView tc, @NonNull TextView tt) {
    this.rootView = rootView;
    this.sb = sb;
    this.tc = tc;
    this.tt = tt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
