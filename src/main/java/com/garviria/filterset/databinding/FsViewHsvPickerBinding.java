/*
 * Binds the fs_view_hsv_picker layout: a seek bar, a label and an SVPickerView inside a
 * FrameLayout root. The inflate overloads build the tree, optionally add it to a parent, and pass
 * the root to bind. bind looks up the three children by id once and stores them.
 */
package com.garviria.filterset.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garviria.filterset.view.color.SVPickerView;

public final class FsViewHsvPickerBinding implements ViewBinding {

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView label;

  @NonNull
  public final SVPickerView picker;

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

  @NonNull
  public static FsViewHsvPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FsViewHsvPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the inflated root is returned, while a non-null parent still
    // supplies its LayoutParams.
    View root = inflater.inflate(R.layout.fs_view_hsv_picker, parent, false);
    if (attachToParent) {
      // parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FsViewHsvPickerBinding bind(@NonNull View rootView) {
    // The root element must be a FrameLayout for this cast to succeed.
    return new FsViewHsvPickerBinding((FrameLayout) rootView, rootView.findViewById(R.id.seek_bar), rootView.findViewById(R.id.label), rootView.findViewById(R.id.picker));
  }
}
