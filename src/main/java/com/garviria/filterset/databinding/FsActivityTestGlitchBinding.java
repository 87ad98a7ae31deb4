/*
 * Binds the fs_activity_test_glitch layout: one image, a list, one seek bar and a title inside a
 * LinearLayout root. Both inflate overloads lead to bind, which looks each child up by id once and
 * passes it to the constructor. getRoot then yields the LinearLayout.
 */
package com.garviria.filterset.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FsActivityTestGlitchBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView title;

  public FsActivityTestGlitchBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull RecyclerView list, @NonNull SeekBar seekBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.list = list;
    this.seekBar = seekBar;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FsActivityTestGlitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FsActivityTestGlitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies LayoutParams here. The root is added by hand so the method binds
    // the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.fs_activity_test_glitch, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FsActivityTestGlitchBinding bind(@NonNull View rootView) {
    // The cast requires a LinearLayout root element.
    return new FsActivityTestGlitchBinding((LinearLayout) rootView, rootView.findViewById(R.id.image), rootView.findViewById(R.id.list), rootView.findViewById(R.id.seek_bar), rootView.findViewById(R.id.title));
  }
}
