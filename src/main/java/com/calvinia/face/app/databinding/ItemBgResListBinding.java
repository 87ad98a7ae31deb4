/*
 * Binds the item_bg_res_list layout. inflate builds it, optionally attaches it, and calls bind.
 * bind looks up the card, two images, a RoundedImageView thumbnail, a progress container and a
 * progress bar, then stores them through the constructor. The root must be a RelativeLayout and
 * every id must exist under it.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemBgResListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final ImageView imageSelected;

  @NonNull
  public final RoundedImageView thumbnailImage;

  @NonNull
  public final RelativeLayout progressContainer;

  @NonNull
  public final ProgressBar progressBar;

  public ItemBgResListBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView imageBackground, @NonNull ImageView imageSelected,
      @NonNull RoundedImageView thumbnailImage, @NonNull RelativeLayout progressContainer,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageBackground = imageBackground;
    this.imageSelected = imageSelected;
    this.thumbnailImage = thumbnailImage;
    this.progressContainer = progressContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBgResListBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root that has no parent to take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBgResListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and the optional addView below does it
    // instead. That addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_bg_res_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBgResListBinding bind(@NonNull View rootView) {
    // The cast needs the layout root to be a RelativeLayout; otherwise ClassCastException is
    // thrown before any view is stored.
    return new ItemBgResListBinding((RelativeLayout) rootView, rootView.findViewById(R.id.card_view), rootView.findViewById(R.id.image_background), rootView.findViewById(R.id.image_selected), rootView.findViewById(R.id.thumbnail_image), rootView.findViewById(R.id.progress_container), rootView.findViewById(R.id.progress_bar));
  }
}
