/*
 * Holds the views of the background panel: five section labels and the list below them. inflate
 * inflates the layout and passes the root to bind, which finds each view by id and hands them to
 * the constructor. Callers then read the fields directly.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the background panel: the section tabs and the strip of backgrounds.
 */
public final class LayoutEditServerBackgroundPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  /**
   * The five label fields are plain TextViews; this binding keeps no selection state, so whichever
   * label counts as picked is tracked by the code that uses it.
   */
  @NonNull
  public final TextView tvOriginal;
  @NonNull
  public final TextView tvGradient;
  @NonNull
  public final TextView tvPattern;
  @NonNull
  public final TextView tvTexture;
  @NonNull
  public final TextView tvColor;
  /**
   * The panel's only list; this binding sets no adapter or layout manager, so the caller supplies
   * both.
   */
  @NonNull
  public final RecyclerView rvList;

  public LayoutEditServerBackgroundPanelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOriginal,
      @NonNull TextView tvGradient,
      @NonNull TextView tvPattern,
      @NonNull TextView tvTexture,
      @NonNull TextView tvColor,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.tvOriginal = tvOriginal;
    this.tvGradient = tvGradient;
    this.tvPattern = tvPattern;
    this.tvTexture = tvTexture;
    this.tvColor = tvColor;
    this.rvList = rvList;
  }

  /**
   * Returns the root as a LinearLayout, its actual class, so no cast is needed.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditServerBackgroundPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditServerBackgroundPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params; attaching is left to addView, which needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_edit_server_background_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditServerBackgroundPanelBinding bind(@NonNull View rootView) {
    return new LayoutEditServerBackgroundPanelBinding((LinearLayout) rootView, rootView.findViewById(R.id.tv_original), rootView.findViewById(R.id.tv_gradient), rootView.findViewById(R.id.tv_pattern), rootView.findViewById(R.id.tv_texture), rootView.findViewById(R.id.tv_color), rootView.findViewById(R.id.rv_list));
  }
}
