/*
 * Holds a RelativeLayout root with a card, a RoundedImageView thumbnail, a title text and an
 * overlay View. The constructor is the only place these are set, and getRoot returns the root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.view.AppUITextView;

public final class LayoutHomeShowCardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RoundedImageView thumbnailImage;

  @NonNull
  public final AppUITextView titleText;

  @NonNull
  public final View overlayView;

  /**
   * Matches the cartoon show card without the background image. The five arguments map one to one
   * onto the fields.
   */
  public LayoutHomeShowCardBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull RoundedImageView thumbnailImage, @NonNull AppUITextView titleText,
      @NonNull View overlayView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.thumbnailImage = thumbnailImage;
    this.titleText = titleText;
    this.overlayView = overlayView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
