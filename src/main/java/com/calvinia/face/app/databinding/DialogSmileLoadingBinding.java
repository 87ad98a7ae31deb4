package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

/**
 * Binding for a loading dialog with one image and two text views. The two text views share a type,
 * so keep their constructor order.
 */
public final class DialogSmileLoadingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppUITextView appUITextView;

  @NonNull
  public final AppUITextView appUITextView2;

  public DialogSmileLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull AppUITextView appUITextView,
      @NonNull AppUITextView appUITextView2) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.appUITextView = appUITextView;
    this.appUITextView2 = appUITextView2;
  }

  /**
   * Returns the outer RelativeLayout of the loading dialog.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
