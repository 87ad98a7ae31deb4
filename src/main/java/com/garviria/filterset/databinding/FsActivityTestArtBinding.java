/*
 * Binds the fs_activity_test_art layout: two images, a list, two seek bars and a title under a
 * LinearLayout root. Both inflate overloads end in bind, which looks up every child by id once and
 * passes them to the constructor. The one-argument form uses no parent and no attaching.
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

public final class FsActivityTestArtBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SeekBar firstSeekBar;

  @NonNull
  public final SeekBar secondSeekBar;

  @NonNull
  public final TextView title;

  public FsActivityTestArtBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull RecyclerView list, @NonNull SeekBar firstSeekBar,
      @NonNull SeekBar secondSeekBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.list = list;
    this.firstSeekBar = firstSeekBar;
    this.secondSeekBar = secondSeekBar;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FsActivityTestArtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FsActivityTestArtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The parent only
    // supplies LayoutParams for the root, and the add is done by hand below so the binding wraps
    // the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.fs_activity_test_art, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FsActivityTestArtBinding bind(@NonNull View rootView) {
    // bind casts rootView to LinearLayout. The id order mirrors the constructor, where both image
    // slots and both seek bar slots share a type.
    return new FsActivityTestArtBinding((LinearLayout) rootView, rootView.findViewById(R.id.first_image), rootView.findViewById(R.id.second_image), rootView.findViewById(R.id.list), rootView.findViewById(R.id.first_seek_bar), rootView.findViewById(R.id.second_seek_bar), rootView.findViewById(R.id.title));
  }
}
