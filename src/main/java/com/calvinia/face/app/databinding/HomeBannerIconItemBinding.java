/*
 * Binds the home_banner_icon_item layout. inflate builds the tree and may attach it to a parent,
 * then bind finds a MyImageView and a TextView by id and stores them with the FrameLayout root.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.MyImageView;

public final class HomeBannerIconItemBinding implements ViewBinding {
  /**
   * The root is a FrameLayout, so bind's cast throws ClassCastException for a root of any other
   * class.
   */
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

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBannerIconItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBannerIconItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false defers attaching to addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.home_banner_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBannerIconItemBinding bind(@NonNull View rootView) {
    // myImageView comes from R.id.my_image_view and textView from R.id.text_view; a missing id
    // leaves that field null.
    return new HomeBannerIconItemBinding((FrameLayout) rootView, rootView.findViewById(R.id.my_image_view), rootView.findViewById(R.id.text_view));
  }
}
