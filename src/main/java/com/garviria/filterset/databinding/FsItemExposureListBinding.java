/*
 * Keeps the views of one list row under a RelativeLayout root so code can update them without
 * lookups. There is no inflate or bind here, so whoever builds the row must pass every view to the
 * constructor.
 */
package com.garviria.filterset.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * List item binding: a ivShow, a progressState bar and a tvName inside a RelativeLayout root.
 */
public final class FsItemExposureListBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final ProgressBar progressState;

  @NonNull
  public final TextView tvName;

  /**
   * Stores the given views as they are and reads or changes none of them.
   */
  public FsItemExposureListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivShow, @NonNull ProgressBar progressState, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivShow = ivShow;
    this.progressState = progressState;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
