package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for one album folder row, holding its thumbnail, selection marker, name and count.
 */
public final class ItemAlbumFolderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView countText;

  /**
   * The two TextView arguments, nameText then countText, share a type, so their order at the call
   * site decides which text goes where.
   */
  public ItemAlbumFolderBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView thumbnailImage, @NonNull ImageView selectedIcon,
      @NonNull TextView nameText, @NonNull TextView countText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.thumbnailImage = thumbnailImage;
    this.selectedIcon = selectedIcon;
    this.nameText = nameText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
