package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.calvinia.face.app.view.AppUITextView;

/**
 * Binding for the splash showcase screen. It keeps the root, a text view, a LinearLayout and the
 * ViewPager2 that pages through content.
 */
public final class ActivitySplashShowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppUITextView appUITextView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivitySplashShowBinding(@NonNull RelativeLayout rootView,
      @NonNull AppUITextView appUITextView, @NonNull LinearLayout linearLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appUITextView = appUITextView;
    this.linearLayout = linearLayout;
    this.viewPager = viewPager;
  }

  /**
   * Returns the outer RelativeLayout. The pager and the other views sit inside it.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
