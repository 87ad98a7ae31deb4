/*
 * Holds a RelativeLayout root, an ImageView, a LinearLayout and three AppUITextView references as
 * passed in. No factory methods exist, so callers must gather the views themselves.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class DialogOopsAlertBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppUITextView appUITextView;

  @NonNull
  public final AppUITextView appUITextView2;

  @NonNull
  public final AppUITextView appUITextView3;

  /**
   * The three AppUITextView parameters share one type, so their order alone maps each view to
   * appUITextView, appUITextView2 or appUITextView3.
   */
  public DialogOopsAlertBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout linearLayout, @NonNull AppUITextView appUITextView,
      @NonNull AppUITextView appUITextView2, @NonNull AppUITextView appUITextView3) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.appUITextView = appUITextView;
    this.appUITextView2 = appUITextView2;
    this.appUITextView3 = appUITextView3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
