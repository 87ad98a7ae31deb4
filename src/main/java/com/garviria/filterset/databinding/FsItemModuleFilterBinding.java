package com.garviria.filterset.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * List item binding with a thumbnail, a progress bar and a title in a RelativeLayout root.
 */
public final class FsItemModuleFilterBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView title;

  /**
   * Only stores references; item state such as progress visibility is set elsewhere.
   */
  public FsItemModuleFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView thumbnail, @NonNull ProgressBar progress, @NonNull TextView title) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
