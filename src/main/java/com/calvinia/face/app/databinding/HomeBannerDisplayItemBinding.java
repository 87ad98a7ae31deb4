/*
 * Binds the home_banner_display_item layout. inflate builds the tree and may attach it to a
 * parent, then bind reads a text view, a plain View, two MyImageView children and a TextView by id
 * and stores them with the ConstraintLayout root.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.MyImageView;

public final class HomeBannerDisplayItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppUITextView appUITextView;

  /**
   * Typed as plain View, so whatever class sits under R.id.view is accepted without a cast
   * failure.
   */
  @NonNull
  public final View view;

  /**
   * myImageView and myImageView2 are both MyImageView, read from my_image_view and my_image_view2.
   */
  @NonNull
  public final MyImageView myImageView;

  @NonNull
  public final MyImageView myImageView2;

  @NonNull
  public final TextView textView;

  public HomeBannerDisplayItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppUITextView appUITextView, @NonNull View view,
      @NonNull MyImageView myImageView, @NonNull MyImageView myImageView2,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.appUITextView = appUITextView;
    this.view = view;
    this.myImageView = myImageView;
    this.myImageView2 = myImageView2;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBannerDisplayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBannerDisplayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached; attaching happens only through addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.home_banner_display_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBannerDisplayItemBinding bind(@NonNull View rootView) {
    // The root must be a ConstraintLayout or the cast throws. appUITextView is read from
    // app_u_i_text_view and textView from text_view, in constructor order.
    return new HomeBannerDisplayItemBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.app_u_i_text_view), rootView.findViewById(R.id.view), rootView.findViewById(R.id.my_image_view), rootView.findViewById(R.id.my_image_view2), rootView.findViewById(R.id.text_view));
  }
}
