/*
 * Holds a RelativeLayout root with a card, an ImageView, a RoundedImageView, a name text and a
 * plain View, each set once by the constructor. getRoot returns the root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.view.AppUITextView;

public final class LayoutCartoonFullShowCardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cvShow;

  @NonNull
  public final ImageView ivPro;

  @NonNull
  public final RoundedImageView ivShow;

  @NonNull
  public final AppUITextView tvName;

  /**
   * Typed as a plain View, so only View methods such as visibility or background are available on
   * it without a cast.
   */
  @NonNull
  public final View vSel;

  /**
   * Argument order is rootView, cvShow, ivPro, ivShow, tvName, vSel,
   * and each is stored unchanged.
   */
  public LayoutCartoonFullShowCardBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvShow, @NonNull ImageView ivPro,
      @NonNull RoundedImageView ivShow, @NonNull AppUITextView tvName,
      @NonNull View vSel) {
    this.rootView = rootView;
    this.cvShow = cvShow;
    this.ivPro = ivPro;
    this.ivShow = ivShow;
    this.tvName = tvName;
    this.vSel = vSel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
