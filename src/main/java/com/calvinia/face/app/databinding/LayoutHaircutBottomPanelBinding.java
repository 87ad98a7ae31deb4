/*
 * Binds the layout_haircut_bottom_panel layout, a RelativeLayout root with two RecyclerViews.
 * inflate builds the root, attaches it on request, and passes it to bind, which finds top_recycler
 * and bottom_recycler.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class LayoutHaircutBottomPanelBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView topRecycler;

  @NonNull
  public final RecyclerView bottomRecycler;

  /**
   * Both lists share the RecyclerView type, so topRecycler and bottomRecycler are told apart only
   * by argument position.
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

  @NonNull
  public static LayoutHaircutBottomPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHaircutBottomPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned root is the panel itself. With attachToParent true,
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_haircut_bottom_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHaircutBottomPanelBinding bind(@NonNull View rootView) {
    return new LayoutHaircutBottomPanelBinding((RelativeLayout) rootView, rootView.findViewById(R.id.top_recycler), rootView.findViewById(R.id.bottom_recycler));
  }
}
