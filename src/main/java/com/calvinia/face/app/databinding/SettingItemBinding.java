package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

/**
 * Binding for one settings row, holding an icon, a title and a value text.
 */
public final class SettingItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AppUITextView titleText;

  @NonNull
  public final AppUITextView valueText;

  /**
   * titleText and valueText are both AppUITextView, so argument order decides which one shows the
   * value.
   */
  public SettingItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull AppUITextView titleText, @NonNull AppUITextView valueText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
