package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

/**
 * Binding for the dialog about deleting uploaded photos. The root and the two inner views are all
 * ConstraintLayout. Because they share one type, the constructor cannot catch a mix-up between
 * rootView, constraintLayout and constraintLayout2.
 */
public final class DialogDeleteUploadedPhotosBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppUITextView appUITextView;

  @NonNull
  public final AppUITextView appUITextView2;

  @NonNull
  public final AppUITextView appUITextView3;

  /**
   * The arguments must come in field order: the root first, then the two inner layouts, then the
   * image, then the three text views.
   */
  public DialogDeleteUploadedPhotosBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ImageView imageView, @NonNull AppUITextView appUITextView,
      @NonNull AppUITextView appUITextView2, @NonNull AppUITextView appUITextView3) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.imageView = imageView;
    this.appUITextView = appUITextView;
    this.appUITextView2 = appUITextView2;
    this.appUITextView3 = appUITextView3;
  }

  /**
   * Returns the root ConstraintLayout, not either of the inner ones.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
