/*
 * Inflates activity_edit_server and binds its sixteen views by id into final fields. Both inflate
 * methods end in bind, which casts the root and looks up each id in the order of the constructor's
 * parameters.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundPanel;
import com.calvinia.face.app.feature.editserver.render.ServerRenderView;

/**
 * Binding for the cartoon edit screen: the top bar (back, VIP, save), the render view with the compare overlay, the progress of the running style, the error container and the bottom bar with the background panel.
 */
public final class ActivityEditServerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;
  @NonNull
  public final RelativeLayout rlTopBar;
  @NonNull
  public final ImageView ivBack;
  @NonNull
  public final ImageView ivVip;
  /**
   * Named like an image but typed as a TextView; ivSave2 is the same, and bind's lookups are typed
   * to match.
   */
  @NonNull
  public final TextView ivSave;
  @NonNull
  public final ServerRenderView renderView;
  @NonNull
  public final ImageView ivCompare;
  @NonNull
  public final TextView tvCompare;
  @NonNull
  public final LinearLayout llProgress;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final TextView tvProgressTip;
  @NonNull
  public final FrameLayout resultContainer;
  @NonNull
  public final LinearLayout llBottom;
  @NonNull
  public final EditServerBackgroundPanel bgPanel;
  @NonNull
  public final ImageView ivBack2;
  @NonNull
  public final TextView ivSave2;

  /**
   * The parameters match the fields in declaration order; swapping two views of the same type
   * still compiles but binds the wrong view.
   */
  public ActivityEditServerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlTopBar,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivVip,
      @NonNull TextView ivSave,
      @NonNull ServerRenderView renderView,
      @NonNull ImageView ivCompare,
      @NonNull TextView tvCompare,
      @NonNull LinearLayout llProgress,
      @NonNull ProgressBar progressBar,
      @NonNull TextView tvProgressTip,
      @NonNull FrameLayout resultContainer,
      @NonNull LinearLayout llBottom,
      @NonNull EditServerBackgroundPanel bgPanel,
      @NonNull ImageView ivBack2,
      @NonNull TextView ivSave2) {
    this.rootView = rootView;
    this.rlTopBar = rlTopBar;
    this.ivBack = ivBack;
    this.ivVip = ivVip;
    this.ivSave = ivSave;
    this.renderView = renderView;
    this.ivCompare = ivCompare;
    this.tvCompare = tvCompare;
    this.llProgress = llProgress;
    this.progressBar = progressBar;
    this.tvProgressTip = tvProgressTip;
    this.resultContainer = resultContainer;
    this.llBottom = llBottom;
    this.bgPanel = bgPanel;
    this.ivBack2 = ivBack2;
    this.ivSave2 = ivSave2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditServerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped, since there are no parent
    // LayoutParams to hold them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditServerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, the parent still supplies LayoutParams for the root's layout_
    // attributes; addView attaches the root only when asked.
    View root = inflater.inflate(R.layout.activity_edit_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens whether or not the root was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityEditServerBinding bind(@NonNull View rootView) {
    // The cast needs the layout's root to be a RelativeLayout, or it throws ClassCastException.
    // Each findViewById result takes the type of the parameter it fills, so a view of another
    // class at that id also throws ClassCastException.
    return new ActivityEditServerBinding((RelativeLayout) rootView, rootView.findViewById(R.id.rl_top_bar), rootView.findViewById(R.id.iv_back), rootView.findViewById(R.id.iv_vip), rootView.findViewById(R.id.iv_save), rootView.findViewById(R.id.render_view), rootView.findViewById(R.id.iv_compare), rootView.findViewById(R.id.tv_compare), rootView.findViewById(R.id.ll_progress), rootView.findViewById(R.id.progress_bar), rootView.findViewById(R.id.tv_progress_tip), rootView.findViewById(R.id.result_container), rootView.findViewById(R.id.ll_bottom), rootView.findViewById(R.id.bg_panel), rootView.findViewById(R.id.iv_back_2), rootView.findViewById(R.id.iv_save_2));
  }
}
