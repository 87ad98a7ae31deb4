/*
 * Binds the activity_splash_show layout. inflate builds the tree and may add it to a parent, then
 * bind fetches the text button, a LinearLayout and the ViewPager2 by id and stores them beside the
 * root.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.calvinia.face.app.view.AppUITextView;

public final class ActivitySplashShowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppUITextView nextButton;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivitySplashShowBinding(@NonNull RelativeLayout rootView,
      @NonNull AppUITextView nextButton, @NonNull LinearLayout linearLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.linearLayout = linearLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so that the single addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_splash_show, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashShowBinding bind(@NonNull View rootView) {
    // linearLayout is read from R.id.indicator_layout and nextButton from R.id.next_button, so
    // these ids, not the field names, decide which views are held. A non-RelativeLayout root
    // throws ClassCastException.
    return new ActivitySplashShowBinding((RelativeLayout) rootView, rootView.findViewById(R.id.next_button), rootView.findViewById(R.id.indicator_layout), rootView.findViewById(R.id.view_pager));
  }
}
