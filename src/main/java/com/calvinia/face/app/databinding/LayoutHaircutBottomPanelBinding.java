package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the haircut bottom panel, which stacks two RecyclerView lists.
 */
public final class LayoutHaircutBottomPanelBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView topRecycler;

  @NonNull
  public final RecyclerView bottomRecycler;

  /**
   * topRecycler and bottomRecycler share a type, so swapping them compiles but flips the lists.
   */
  public LayoutHaircutBottomPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView topRecycler, @NonNull RecyclerView bottomRecycler) {
    this.rootView = rootView;
    this.topRecycler = topRecycler;
    this.bottomRecycler = bottomRecycler;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
