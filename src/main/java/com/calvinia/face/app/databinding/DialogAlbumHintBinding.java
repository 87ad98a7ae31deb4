package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

/**
 * Binding for a hint dialog with three text views. The constructor order is appUITextView, then
 * appUITextView2, then appUITextView3.
 */
public final class DialogAlbumHintBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppUITextView appUITextView;

  @NonNull
  public final AppUITextView appUITextView2;

  @NonNull
  public final AppUITextView appUITextView3;

  public DialogAlbumHintBinding(@NonNull RelativeLayout rootView,
      @NonNull AppUITextView appUITextView, @NonNull AppUITextView appUITextView2,
      @NonNull AppUITextView appUITextView3) {
    this.rootView = rootView;
    this.appUITextView = appUITextView;
    this.appUITextView2 = appUITextView2;
    this.appUITextView3 = appUITextView3;
  }

  /**
   * Returns the dialog's outer RelativeLayout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
