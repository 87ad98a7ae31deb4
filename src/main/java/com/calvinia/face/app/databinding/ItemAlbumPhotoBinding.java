package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.SquareRelativeLayout;

/**
 * Binding for one album photo cell. Its root is a SquareRelativeLayout, not a plain
 * RelativeLayout.
 */
public final class ItemAlbumPhotoBinding implements ViewBinding {
  @NonNull
  public final SquareRelativeLayout rootView;

  @NonNull
  public final ImageView photoImage;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final ImageView overlayImage;

  /**
   * photoImage, checkIcon and overlayImage are all ImageView, so only argument order tells them
   * apart.
   */
  public ItemAlbumPhotoBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull ImageView photoImage, @NonNull ImageView checkIcon,
      @NonNull ImageView overlayImage) {
    this.rootView = rootView;
    this.photoImage = photoImage;
    this.checkIcon = checkIcon;
    this.overlayImage = overlayImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
