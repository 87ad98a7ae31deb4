/*
 * Holds final references to the screen's thirty views, set once by the constructor, and returns
 * the ConstraintLayout root from getRoot as ViewBinding requires. The constructor is the only way
 * to fill it, so the caller must supply every view, in parameter order, from the inflated layout.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.TouchMatrixView;

/**
 * Binding for the cartoon style screen of the "+" flow: the top bar, the result and original pictures over the touch view, the progress, error and loading layers, the pro offer and the strip of styles.
 */
public final class ActivityEditAddFullBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final RelativeLayout adLayout;
  @NonNull
  public final ImageView ivBack;
  /**
   * A second back button with its own field, so it gets its own listener and visibility apart from
   * ivBack.
   */
  @NonNull
  public final ImageView ivBack2;
  @NonNull
  public final ImageView ivCompare;
  @NonNull
  public final ImageView ivOriginal;
  @NonNull
  public final ImageView ivResult;
  @NonNull
  public final ImageView ivSave;
  /**
   * A second save button, held apart from ivSave in the same way as ivBack2.
   */
  @NonNull
  public final ImageView ivSave2;
  @NonNull
  public final ImageView ivVip;
  @NonNull
  public final LinearLayout llCompare;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final RelativeLayout rlBanner;
  @NonNull
  public final RelativeLayout rlBottom;
  @NonNull
  public final RelativeLayout rlBottomMenuBar;
  @NonNull
  public final RelativeLayout rlCenter;
  @NonNull
  public final RelativeLayout rlError;
  @NonNull
  public final RelativeLayout rlGoPro;
  @NonNull
  public final RelativeLayout rlLoading;
  @NonNull
  public final RelativeLayout rlMaskView;
  @NonNull
  public final RelativeLayout rlTopBar;
  @NonNull
  public final HorizontalScrollView scrollView;
  @NonNull
  public final TouchMatrixView touchView;
  @NonNull
  public final AppUITextView tvDebug;
  @NonNull
  public final AppUITextView tvGoPro;
  @NonNull
  public final AppUITextView tvHint;
  /**
   * Typed as a plain TextView, unlike the other text fields, which are AppUITextView.
   */
  @NonNull
  public final TextView tvProcess;
  @NonNull
  public final AppUITextView tvTitle;
  /**
   * A second title, held apart from tvTitle.
   */
  @NonNull
  public final AppUITextView tvTitle2;
  @NonNull
  public final View viewBaseline;

  public ActivityEditAddFullBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout adLayout,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivBack2,
      @NonNull ImageView ivCompare,
      @NonNull ImageView ivOriginal,
      @NonNull ImageView ivResult,
      @NonNull ImageView ivSave,
      @NonNull ImageView ivSave2,
      @NonNull ImageView ivVip,
      @NonNull LinearLayout llCompare,
      @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlBanner,
      @NonNull RelativeLayout rlBottom,
      @NonNull RelativeLayout rlBottomMenuBar,
      @NonNull RelativeLayout rlCenter,
      @NonNull RelativeLayout rlError,
      @NonNull RelativeLayout rlGoPro,
      @NonNull RelativeLayout rlLoading,
      @NonNull RelativeLayout rlMaskView,
      @NonNull RelativeLayout rlTopBar,
      @NonNull HorizontalScrollView scrollView,
      @NonNull TouchMatrixView touchView,
      @NonNull AppUITextView tvDebug,
      @NonNull AppUITextView tvGoPro,
      @NonNull AppUITextView tvHint,
      @NonNull TextView tvProcess,
      @NonNull AppUITextView tvTitle,
      @NonNull AppUITextView tvTitle2,
      @NonNull View viewBaseline) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.ivBack = ivBack;
    this.ivBack2 = ivBack2;
    this.ivCompare = ivCompare;
    this.ivOriginal = ivOriginal;
    this.ivResult = ivResult;
    this.ivSave = ivSave;
    this.ivSave2 = ivSave2;
    this.ivVip = ivVip;
    this.llCompare = llCompare;
    this.progressBar = progressBar;
    this.rlBanner = rlBanner;
    this.rlBottom = rlBottom;
    this.rlBottomMenuBar = rlBottomMenuBar;
    this.rlCenter = rlCenter;
    this.rlError = rlError;
    this.rlGoPro = rlGoPro;
    this.rlLoading = rlLoading;
    this.rlMaskView = rlMaskView;
    this.rlTopBar = rlTopBar;
    this.scrollView = scrollView;
    this.touchView = touchView;
    this.tvDebug = tvDebug;
    this.tvGoPro = tvGoPro;
    this.tvHint = tvHint;
    this.tvProcess = tvProcess;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
    this.viewBaseline = viewBaseline;
  }

  /**
   * The override narrows ViewBinding's View return type to ConstraintLayout, which Java allows.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
