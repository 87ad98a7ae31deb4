package com.garviria.filterset.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * List item binding with a ivShow, a progressState bar and a tvName in a RelativeLayout root.
 */
public final class FsItemModuleBlendListBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final ProgressBar progressState;

  @NonNull
  public final TextView tvName;

  /**
   * Only stores references; item state such as progressState visibility is set elsewhere.
   */
  public FsItemModuleBlendListBinding(@NonNull RelativeLayout rootView,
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
