/*
 * Ties the activity_splash layout to typed fields. An inflate overload inflates the layout,
 * optionally adds it to a parent and passes the root to bind, which finds the three children by id
 * and hands them to the constructor.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the splash layout. It keeps the root, an image, the ad container and a SurfaceView,
 * all set once at construction.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final SurfaceView surfaceView;

  public ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull RelativeLayout adContainer, @NonNull SurfaceView surfaceView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.adContainer = adContainer;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false flag leaves attaching to the step below, and parent only shapes the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // A true value needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The root must be a RelativeLayout or the cast throws. image_view, ad_container and
    // surface_view fill imageView, adContainer and surfaceView, in that order.
    return new ActivitySplashBinding((RelativeLayout) rootView, rootView.findViewById(R.id.image_view), rootView.findViewById(R.id.ad_container), rootView.findViewById(R.id.surface_view));
  }
}
