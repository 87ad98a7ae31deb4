/*
 * Binds the home_banner_ad_item layout. inflate builds the tree and may attach it to a parent,
 * then bind reads two inner RelativeLayouts and two ImageViews by id and passes them with the root
 * to the constructor.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HomeBannerAdItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * relativeLayout and relativeLayout2 share the root's type but are distinct children, read from
   * relative_layout and relative_layout2.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final RelativeLayout relativeLayout2;

  public HomeBannerAdItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relativeLayout, @NonNull ImageView imageView,
      @NonNull ImageView imageView2, @NonNull RelativeLayout relativeLayout2) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.relativeLayout2 = relativeLayout2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBannerAdItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBannerAdItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With false, the inflater leaves attaching to addView below.
    View root = inflater.inflate(R.layout.home_banner_ad_item, parent, false);
    // A true flag needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBannerAdItemBinding bind(@NonNull View rootView) {
    // Arguments follow constructor order. The two ImageView ids and the two RelativeLayout ids
    // could be swapped without a compile error, which would bind each field to the other view.
    return new HomeBannerAdItemBinding((RelativeLayout) rootView, rootView.findViewById(R.id.relative_layout), rootView.findViewById(R.id.image_view), rootView.findViewById(R.id.image_view2), rootView.findViewById(R.id.relative_layout2));
  }
}
