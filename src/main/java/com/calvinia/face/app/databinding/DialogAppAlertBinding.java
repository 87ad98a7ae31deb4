/*
 * Holds a RelativeLayout root, a LinearLayout and four AppUITextView references given straight to
 * the constructor. It has no inflate or bind, so the caller finds each view.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class DialogAppAlertBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppUITextView appUITextView;

  @NonNull
  public final AppUITextView appUITextView2;

  @NonNull
  public final AppUITextView appUITextView3;

  @NonNull
  public final AppUITextView appUITextView4;

  /**
   * All four text views share one type, so only their argument positions decide which field each
   * one lands in.
   */
  public DialogAppAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull AppUITextView appUITextView,
      @NonNull AppUITextView appUITextView2, @NonNull AppUITextView appUITextView3,
      @NonNull AppUITextView appUITextView4) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.appUITextView = appUITextView;
    this.appUITextView2 = appUITextView2;
    this.appUITextView3 = appUITextView3;
    this.appUITextView4 = appUITextView4;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
