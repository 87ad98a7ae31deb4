package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUIBoldTextView;

/**
 * Binding for a hair group header, which holds only its bold title text.
 */
public final class LayoutHairGroupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppUIBoldTextView titleText;

  public LayoutHairGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull AppUIBoldTextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
