/*
 * Holds the root SquareRelativeLayout and three ImageViews of one item, all set once in the
 * constructor. getRoot hands back the root so the binding works wherever a ViewBinding is
 * expected.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.SquareRelativeLayout;

public final class ItemAlbumPhotoBinding implements ViewBinding {
  /**
   * Typed as SquareRelativeLayout, so callers can use it where that class is required without
   * casting.
   */
  @NonNull
  public final SquareRelativeLayout rootView;

  @NonNull
  public final ImageView ivDemoTag;

  @NonNull
  public final ImageView ivMagnifier;

  @NonNull
  public final ImageView ivThumbnail;

  /**
   * ivDemoTag, ivMagnifier and ivThumbnail are all ImageView, so only argument order tells them
   * apart.
   */
  public ItemAlbumPhotoBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull ImageView ivDemoTag, @NonNull ImageView ivMagnifier,
      @NonNull ImageView ivThumbnail) {
    this.rootView = rootView;
    this.ivDemoTag = ivDemoTag;
    this.ivMagnifier = ivMagnifier;
    this.ivThumbnail = ivThumbnail;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
