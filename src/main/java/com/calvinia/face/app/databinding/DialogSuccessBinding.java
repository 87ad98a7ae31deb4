/*
 * Holds a RelativeLayout root, an ImageView and one AppUITextView, all given to the constructor.
 * No factory methods are present.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class DialogSuccessBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppUITextView appUITextView;

  public DialogSuccessBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull AppUITextView appUITextView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.appUITextView = appUITextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
