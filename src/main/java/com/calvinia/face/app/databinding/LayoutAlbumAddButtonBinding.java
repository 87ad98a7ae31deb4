/*
 * Holds a RelativeLayout root with an icon, a label and a divider. The constructor is the only
 * place these are set, and getRoot returns the root.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class LayoutAlbumAddButtonBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final AppUITextView labelText;

  @NonNull
  public final View divider;

  /**
   * divider is a plain View, so any view type is accepted for it.
   */
  public LayoutAlbumAddButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addIcon, @NonNull AppUITextView labelText, @NonNull View divider) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.labelText = labelText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
