/*
 * Keeps references to a RelativeLayout root and the card, two images and two texts inside it. The
 * constructor is the only place these fields are set, so callers resolve the views and pass them
 * in.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemAlbumFolderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cvThumbnail;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final ImageView ivSelectTag;

  @NonNull
  public final TextView tvFolderName;

  @NonNull
  public final TextView tvFolderNum;

  /**
   * ivSelectTag comes before ivThumbnail in the parameters, the reverse of the field order. Both
   * are ImageView, so swapped arguments compile without error.
   */
  public ItemAlbumFolderBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvThumbnail,
      @NonNull ImageView ivSelectTag, @NonNull ImageView ivThumbnail,
      @NonNull TextView tvFolderName, @NonNull TextView tvFolderNum) {
    this.rootView = rootView;
    this.cvThumbnail = cvThumbnail;
    this.ivSelectTag = ivSelectTag;
    this.ivThumbnail = ivThumbnail;
    this.tvFolderName = tvFolderName;
    this.tvFolderNum = tvFolderNum;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
