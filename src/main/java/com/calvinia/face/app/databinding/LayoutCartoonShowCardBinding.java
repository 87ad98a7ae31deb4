/*
 * Stores a RelativeLayout root with a card, a background image, a RoundedImageView thumbnail, a
 * title and an overlay View, all set once by the constructor. getRoot returns the root.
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

public final class LayoutCartoonShowCardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final RoundedImageView thumbnailImage;

  @NonNull
  public final AppUITextView titleText;

  @NonNull
  public final View overlayView;

  /**
   * imageBackground and thumbnailImage have different types, so mixing them up fails at compile
   * time. The plain View overlay, by contrast, accepts any view.
   */
  public LayoutCartoonShowCardBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView imageBackground,
      @NonNull RoundedImageView thumbnailImage, @NonNull AppUITextView titleText,
      @NonNull View overlayView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageBackground = imageBackground;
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
