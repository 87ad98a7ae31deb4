package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.view.AppUITextView;

/**
 * Binding for the full cartoon show card. Its fields and types match LayoutCartoonShowCardBinding
 * one for one.
 */
public final class LayoutCartoonFullShowCardBinding implements ViewBinding {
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
   * Argument order is rootView, cardView, imageBackground, thumbnailImage, titleText, overlayView,
   * and each is stored unchanged.
   */
  public LayoutCartoonFullShowCardBinding(@NonNull RelativeLayout rootView,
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
