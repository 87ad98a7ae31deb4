/*
 * Binds the layout_hair_item layout, a RelativeLayout root holding a card, a rounded thumbnail, a
 * selected icon, a label and an overlay view. Callers either inflate, which creates the root,
 * attaches it if requested and calls bind, or call bind on an existing root. bind resolves each
 * id, and the constructor stores the results.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.view.AppUITextView;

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

  /**
   * Declared as a plain View, so the id overlay_view may name any view type in the layout.
   */
  @NonNull
  public final View overlayView;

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

  @NonNull
  public static LayoutHairItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHairItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches here, and a non-null parent only supplies layout params. addView
    // attaches when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_hair_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHairItemBinding bind(@NonNull View rootView) {
    return new LayoutHairItemBinding((RelativeLayout) rootView, rootView.findViewById(R.id.card_view), rootView.findViewById(R.id.thumbnail_image), rootView.findViewById(R.id.selected_icon), rootView.findViewById(R.id.label_text), rootView.findViewById(R.id.overlay_view));
  }
}
