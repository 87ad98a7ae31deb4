package com.calvinia.face.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.feature.faceretouch.item.FaceRetouchValueView;
import com.calvinia.face.app.view.AppUITextView;

/**
 * Binding for one retouch adjustment item, pairing a FaceRetouchValueView with its AppUITextView
 * label.
 */
public final class ItemRetouchAdjustBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FaceRetouchValueView valueView;

  @NonNull
  public final AppUITextView labelText;

  /**
   * Each argument has a distinct type, so a misordered call fails to compile.
   */
  public ItemRetouchAdjustBinding(@NonNull ConstraintLayout rootView,
      @NonNull FaceRetouchValueView valueView, @NonNull AppUITextView labelText) {
    this.rootView = rootView;
    this.valueView = valueView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
