/*
 * Holds typed references to the views of the hair editor layout. inflate inflates the layout and
 * passes its root to bind, which looks each view up once by id and hands them to the constructor
 * in parameter order. The fields then stay fixed for the life of the binding. Callers show the
 * whole layout through getRoot and reach single views through the fields.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.feature.haircut.bottompanel.HairEditBottomPanel;
import com.calvinia.face.app.feature.haircut.render.HairFeatureRenderView;
import com.calvinia.face.app.view.EditBorderFrameLayout;

/**
 * Binding for the hair editor: the render view with its edit border, the bottom panel, the top
 * bar, the compare buttons, the loading, lock and pro overlays.
 */
public final class ActivityHaircutEditBinding implements ViewBinding {
  /**
   * Filled by bind with the inflated root cast to RelativeLayout, though getRoot hands it out only
   * as a View.
   */
  @NonNull
  public final RelativeLayout rootView;
  @NonNull
  public final HairFeatureRenderView featureRenderView;
  @NonNull
  public final EditBorderFrameLayout editBorder;
  @NonNull
  public final RelativeLayout clTopBar;
  /**
   * Several fields, this one among them, are typed as plain View, so the layout can use any view
   * class for them without a change here.
   */
  @NonNull
  public final View headerView;
  @NonNull
  public final TextView homeNameText;
  @NonNull
  public final ImageView ivVip;
  @NonNull
  public final View fallbackLayout;
  @NonNull
  public final TextView fallbackNameText;
  @NonNull
  public final RelativeLayout panelLayout;
  @NonNull
  public final HairEditBottomPanel bottomPanel;
  @NonNull
  public final View primaryActionView;
  @NonNull
  public final View secondaryActionView;
  @NonNull
  public final View compareView;
  @NonNull
  public final View fallbackCompareView;
  @NonNull
  public final View proMask;
  @NonNull
  public final View clickBlocker;
  @NonNull
  public final RelativeLayout rlLoading;
  @NonNull
  public final ImageView ivLoading;
  @NonNull
  public final RelativeLayout rlLock;

  /**
   * The parameters match the order of the findViewById calls in bind one for one; a view inserted
   * in one place must go in at the same position in the other.
   */
  public ActivityHaircutEditBinding(@NonNull RelativeLayout rootView,
      @NonNull HairFeatureRenderView featureRenderView, @NonNull EditBorderFrameLayout editBorder,
      @NonNull RelativeLayout clTopBar, @NonNull View headerView, @NonNull TextView homeNameText,
      @NonNull ImageView ivVip, @NonNull View fallbackLayout, @NonNull TextView fallbackNameText,
      @NonNull RelativeLayout panelLayout, @NonNull HairEditBottomPanel bottomPanel,
      @NonNull View primaryActionView, @NonNull View secondaryActionView,
      @NonNull View compareView, @NonNull View fallbackCompareView, @NonNull View proMask,
      @NonNull View clickBlocker, @NonNull RelativeLayout rlLoading, @NonNull ImageView ivLoading,
      @NonNull RelativeLayout rlLock) {
    this.rootView = rootView;
    this.featureRenderView = featureRenderView;
    this.editBorder = editBorder;
    this.clTopBar = clTopBar;
    this.headerView = headerView;
    this.homeNameText = homeNameText;
    this.ivVip = ivVip;
    this.fallbackLayout = fallbackLayout;
    this.fallbackNameText = fallbackNameText;
    this.panelLayout = panelLayout;
    this.bottomPanel = bottomPanel;
    this.primaryActionView = primaryActionView;
    this.secondaryActionView = secondaryActionView;
    this.compareView = compareView;
    this.fallbackCompareView = fallbackCompareView;
    this.proMask = proMask;
    this.clickBlocker = clickBlocker;
    this.rlLoading = rlLoading;
    this.ivLoading = ivLoading;
    this.rlLock = rlLock;
  }

  /**
   * Declared as returning View, so a caller that needs RelativeLayout methods uses rootView or
   * casts.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached for the caller to attach.
   */
  @NonNull
  public static ActivityHaircutEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHaircutEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params during inflation; attaching is left to the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_haircut_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind sees the same root whether or not it was attached.
    return bind(root);
  }

  /**
   * findViewById searches the whole tree below rootView, so this also works on a root inflated
   * elsewhere.
   */
  @NonNull
  public static ActivityHaircutEditBinding bind(@NonNull View rootView) {
    // Twenty arguments: the root itself, then nineteen lookups in constructor order.
    return new ActivityHaircutEditBinding((RelativeLayout) rootView, rootView.findViewById(R.id.feature_render_view), rootView.findViewById(R.id.edit_border), rootView.findViewById(R.id.cl_top_bar), rootView.findViewById(R.id.header_view), rootView.findViewById(R.id.home_name_text), rootView.findViewById(R.id.iv_vip), rootView.findViewById(R.id.fallback_layout), rootView.findViewById(R.id.fallback_name_text), rootView.findViewById(R.id.panel_layout), rootView.findViewById(R.id.bottom_panel), rootView.findViewById(R.id.primary_action_view), rootView.findViewById(R.id.secondary_action_view), rootView.findViewById(R.id.compare_view), rootView.findViewById(R.id.fallback_compare_view), rootView.findViewById(R.id.pro_mask), rootView.findViewById(R.id.click_blocker), rootView.findViewById(R.id.rl_loading), rootView.findViewById(R.id.iv_loading), rootView.findViewById(R.id.rl_lock));
  }
}
