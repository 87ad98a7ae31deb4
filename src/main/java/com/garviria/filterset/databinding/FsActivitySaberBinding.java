/*
 * Gathers the views of the fs_activity_saber layout into one object so callers reach them without
 * repeated lookups. inflate builds the tree and passes its root to bind, which finds each child by
 * id once and hands the results to the constructor. getRoot returns the outer LinearLayout that
 * the caller shows.
 */
package com.garviria.filterset.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.cn.R;
import com.garviria.filterset.view.SeekBarLayout;
import com.garviria.filterset.view.color.HSVPickerView;
import com.garviria.filterset.view.line.DrawLineLayout;

/**
 * The saber screen's views: the picture's surface with the line editor over it, the two line
 * widths, the colour buttons and the colour picker.
 */
public final class FsActivitySaberBinding implements ViewBinding {
  /**
   * bind casts the inflated root to LinearLayout, so the layout's root element must be one or bind
   * throws a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final SurfaceView surfaceView;
  @NonNull
  public final DrawLineLayout lineLayout;
  @NonNull
  public final SeekBarLayout glowWidth;
  @NonNull
  public final SeekBarLayout bodyWidth;
  @NonNull
  public final TextView glowColor;
  @NonNull
  public final TextView bodyColor;
  @NonNull
  public final HSVPickerView picker;

  public FsActivitySaberBinding(@NonNull LinearLayout rootView, @NonNull SurfaceView surfaceView,
      @NonNull DrawLineLayout lineLayout, @NonNull SeekBarLayout glowWidth, @NonNull SeekBarLayout bodyWidth,
      @NonNull TextView glowColor, @NonNull TextView bodyColor, @NonNull HSVPickerView picker) {
    this.rootView = rootView;
    this.surfaceView = surfaceView;
    this.lineLayout = lineLayout;
    this.glowWidth = glowWidth;
    this.bodyWidth = bodyWidth;
    this.glowColor = glowColor;
    this.bodyColor = bodyColor;
    this.picker = picker;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FsActivitySaberBinding inflate(@NonNull LayoutInflater inflater) {
    // With the null parent, the root's layout_ attributes are not turned into LayoutParams and
    // nothing is attached; the caller places the tree itself, for example by passing getRoot() to
    // setContentView.
    return bind(inflater.inflate(R.layout.fs_activity_saber, null, false));
  }

  @NonNull
  public static FsActivitySaberBinding bind(@NonNull View rootView) {
    // Argument order must match the constructor: glowWidth and bodyWidth share one type, as do
    // glowColor and bodyColor, so swapped ids would compile and wire the wrong views.
    return new FsActivitySaberBinding((LinearLayout) rootView, rootView.findViewById(R.id.surface_view),
        rootView.findViewById(R.id.line_layout), rootView.findViewById(R.id.glow_width),
        rootView.findViewById(R.id.body_width), rootView.findViewById(R.id.glow_color),
        rootView.findViewById(R.id.body_color), rootView.findViewById(R.id.picker));
  }
}
