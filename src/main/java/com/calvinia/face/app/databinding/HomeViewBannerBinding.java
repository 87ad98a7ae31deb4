/*
 * Gives typed access to the views of the home_view_banner layout. inflate builds the layout,
 * optionally adds it to a parent, and hands the root to bind. bind looks up each child by id and
 * passes them all to the constructor. The root must be a ConstraintLayout containing every
 * looked-up id.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.feature.home.homeview.banner.NoneDragRecyclerView;
import com.calvinia.face.app.view.AppUIBoldTextView;

public final class HomeViewBannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final NoneDragRecyclerView recyclerFirst;

  @NonNull
  public final NoneDragRecyclerView recyclerSecond;

  @NonNull
  public final AppUIBoldTextView titleText;

  /**
   * Stores the views exactly as passed. bind supplies them in parameter order, with divider first
   * after the root.
   */
  public HomeViewBannerBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView imageBackground, @NonNull CardView cardView,
      @NonNull ImageView imageCover, @NonNull ImageView imageIcon,
      @NonNull RelativeLayout container, @NonNull NoneDragRecyclerView recyclerFirst,
      @NonNull NoneDragRecyclerView recyclerSecond, @NonNull AppUIBoldTextView titleText) {
    this.rootView = rootView;
    this.divider = divider;
    this.imageBackground = imageBackground;
    this.cardView = cardView;
    this.imageCover = imageCover;
    this.imageIcon = imageIcon;
    this.container = container;
    this.recyclerFirst = recyclerFirst;
    this.recyclerSecond = recyclerSecond;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeViewBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeViewBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when present, only lends layout params here. Attaching happens through addView,
    // so bind always gets the layout's own root, and a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.home_view_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeViewBannerBinding bind(@NonNull View rootView) {
    // Several fields share a type: three ImageViews and two NoneDragRecyclerViews. Only position
    // in this call tells image_background, image_cover and image_icon apart, and likewise
    // recycler_first from recycler_second.
    return new HomeViewBannerBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.divider), rootView.findViewById(R.id.image_background), rootView.findViewById(R.id.card_view), rootView.findViewById(R.id.image_cover), rootView.findViewById(R.id.image_icon), rootView.findViewById(R.id.container), rootView.findViewById(R.id.recycler_first), rootView.findViewById(R.id.recycler_second), rootView.findViewById(R.id.title_text));
  }
}
