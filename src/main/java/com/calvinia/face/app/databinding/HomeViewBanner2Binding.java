/*
 * Holds direct references to the views of the home_view_banner2 layout so callers reach them as
 * typed fields. Callers either inflate, which builds the layout and then calls bind, or call bind
 * on a root they already have. Both paths end in the constructor, which stores each view once. The
 * root must be a ConstraintLayout and must contain every id that bind looks up.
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

import com.calvinia.face.app.feature.home.homeview.banner2.HomeRecyclerView;
import com.calvinia.face.app.view.AppUIBoldTextView;
import com.calvinia.face.app.view.MyImageView;

public final class HomeViewBanner2Binding implements ViewBinding {
  /**
   * This is the object getRoot returns; bind fills it with the view it was given, cast to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final CardView cardDisplayEffect;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final MyImageView ivShade;

  @NonNull
  public final MyImageView btnSetting;

  @NonNull
  public final ImageView ivHomeVip;

  @NonNull
  public final MyImageView imageFourth;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final HomeRecyclerView rvDisplayEffect;

  @NonNull
  public final HomeRecyclerView rvIcons;

  @NonNull
  public final HomeRecyclerView rvBottomBar;

  @NonNull
  public final AppUIBoldTextView tvAppName;

  /**
   * Each argument goes into the field of the same name. bind passes them in this order, so
   * reordering these parameters means reordering the lookups in bind as well.
   */
  public HomeViewBanner2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBg, @NonNull CardView cardDisplayEffect,
      @NonNull ImageView ivAdd, @NonNull MyImageView ivShade,
      @NonNull MyImageView btnSetting, @NonNull ImageView ivHomeVip,
      @NonNull MyImageView imageFourth, @NonNull RelativeLayout rlTopBar,
      @NonNull HomeRecyclerView rvDisplayEffect, @NonNull HomeRecyclerView rvIcons,
      @NonNull HomeRecyclerView rvBottomBar, @NonNull AppUIBoldTextView tvAppName) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.cardDisplayEffect = cardDisplayEffect;
    this.ivAdd = ivAdd;
    this.ivShade = ivShade;
    this.btnSetting = btnSetting;
    this.ivHomeVip = ivHomeVip;
    this.imageFourth = imageFourth;
    this.rlTopBar = rlTopBar;
    this.rvDisplayEffect = rvDisplayEffect;
    this.rvIcons = rvIcons;
    this.rvBottomBar = rvBottomBar;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeViewBanner2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeViewBanner2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when attaching. A given parent only supplies layout params, and
    // the addView below does the attaching, so bind always receives the layout's own root. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.home_view_banner2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeViewBanner2Binding bind(@NonNull View rootView) {
    // Each findViewById result goes into the matching constructor slot. The cast throws
    // ClassCastException if the root is not a ConstraintLayout.
    return new HomeViewBanner2Binding((ConstraintLayout) rootView, rootView.findViewById(R.id.iv_bg), rootView.findViewById(R.id.card_display_effect), rootView.findViewById(R.id.iv_add), rootView.findViewById(R.id.iv_shade), rootView.findViewById(R.id.btn_setting), rootView.findViewById(R.id.iv_home_vip), rootView.findViewById(R.id.image_fourth), rootView.findViewById(R.id.rl_top_bar), rootView.findViewById(R.id.rv_display_effect), rootView.findViewById(R.id.rv_icons), rootView.findViewById(R.id.rv_bottom_bar), rootView.findViewById(R.id.tv_app_name));
  }
}
