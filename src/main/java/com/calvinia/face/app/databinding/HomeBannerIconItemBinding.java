package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.MyImageView;

/**
 * Binding for an icon banner item, with a FrameLayout root that holds one MyImageView and one
 * TextView.
 */
public final class HomeBannerIconItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MyImageView myImageView;

  @NonNull
  public final TextView textView;

  public HomeBannerIconItemBinding(@NonNull FrameLayout rootView,
      @NonNull MyImageView myImageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.myImageView = myImageView;
    this.textView = textView;
  }

  /**
   * Returns the FrameLayout root used as the item's view.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
