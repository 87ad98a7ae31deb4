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
 * Binding for one hair style item, with a rounded thumbnail, a selected icon, a label and an
 * overlay view.
 */
public final class LayoutHairItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RoundedImageView thumbnailImage;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final AppUITextView labelText;

  @NonNull
  public final View overlayView;

  /**
   * Each argument in this constructor has a different declared type.
   */
  public LayoutHairItemBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull RoundedImageView thumbnailImage, @NonNull ImageView selectedIcon,
      @NonNull AppUITextView labelText, @NonNull View overlayView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.thumbnailImage = thumbnailImage;
    this.selectedIcon = selectedIcon;
    this.labelText = labelText;
    this.overlayView = overlayView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
