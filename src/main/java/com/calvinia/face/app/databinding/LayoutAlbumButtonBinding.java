/*
 * Stores a RelativeLayout root, a button icon, a label and a divider, all given to the
 * constructor. No lookup happens in this class, so callers resolve the views themselves.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class LayoutAlbumButtonBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView buttonIcon;

  @NonNull
  public final AppUITextView labelText;

  @NonNull
  public final View divider;

  /**
   * Has the same shape as the add-button binding, with buttonIcon in the second slot. Each
   * argument is stored unchanged.
   */
  public LayoutAlbumButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonIcon, @NonNull AppUITextView labelText, @NonNull View divider) {
    this.rootView = rootView;
    this.buttonIcon = buttonIcon;
    this.labelText = labelText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
