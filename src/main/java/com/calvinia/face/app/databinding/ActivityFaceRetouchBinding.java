/*
 * Gives the face retouch screen typed references to the views of its layout, so screen code never
 * has to look them up itself. A binding comes either from inflate, which inflates the layout and
 * passes the new root to bind, or from bind on a root that already exists. bind looks every view
 * up once by id and hands them all to the constructor, which only stores them. getRoot returns the
 * inflated root for the caller to show.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.calvinia.face.app.feature.faceretouch.item.FaceRetouchValueView;
import com.calvinia.face.app.view.HorizontalWheelSeekBar;

/**
 * Binding for the face retouch screen: the top bar (back, title, save), the picture area the render view goes in, the compare buttons, the AI correction and reset toggles, the adjustment list with its value wheel, the AI preset item of the preview mode and its bottom bar.
 */
public final class ActivityFaceRetouchBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it with the inflated view itself, cast to RelativeLayout, so a
   * layout whose root has another class fails there with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;
  @NonNull
  public final RelativeLayout rlTopBar;
  @NonNull
  public final ImageView btnBack;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final TextView btnSave;
  @NonNull
  public final FrameLayout retouchContainer;
  @NonNull
  public final TextView btnCompare;
  @NonNull
  public final LinearLayout functionToggles;
  @NonNull
  public final TextView btnRetouchPreset;
  @NonNull
  public final TextView btnResetRetouch;
  @NonNull
  public final RecyclerView rvAdjust;
  @NonNull
  public final HorizontalWheelSeekBar adjustBar;
  @NonNull
  public final LinearLayout clRetouchPreset;
  @NonNull
  public final FaceRetouchValueView faceRetouchValueView;
  @NonNull
  public final TextView faceRetouchTvAdjust;
  @NonNull
  public final TextView btnCompare2;
  @NonNull
  public final RelativeLayout rlBottomMenuBar;
  @NonNull
  public final ImageView ivBack2;
  @NonNull
  public final TextView tvTitle2;
  @NonNull
  public final TextView ivSave2;

  /**
   * Only stores the views; bind passes them in this parameter order, so a new view must be added
   * to the fields, here, and to the bind call at the same position.
   */
  public ActivityFaceRetouchBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlTopBar,
      @NonNull ImageView btnBack,
      @NonNull TextView tvTitle,
      @NonNull TextView btnSave,
      @NonNull FrameLayout retouchContainer,
      @NonNull TextView btnCompare,
      @NonNull LinearLayout functionToggles,
      @NonNull TextView btnRetouchPreset,
      @NonNull TextView btnResetRetouch,
      @NonNull RecyclerView rvAdjust,
      @NonNull HorizontalWheelSeekBar adjustBar,
      @NonNull LinearLayout clRetouchPreset,
      @NonNull FaceRetouchValueView faceRetouchValueView,
      @NonNull TextView faceRetouchTvAdjust,
      @NonNull TextView btnCompare2,
      @NonNull RelativeLayout rlBottomMenuBar,
      @NonNull ImageView ivBack2,
      @NonNull TextView tvTitle2,
      @NonNull TextView ivSave2) {
    this.rootView = rootView;
    this.rlTopBar = rlTopBar;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.btnSave = btnSave;
    this.retouchContainer = retouchContainer;
    this.btnCompare = btnCompare;
    this.functionToggles = functionToggles;
    this.btnRetouchPreset = btnRetouchPreset;
    this.btnResetRetouch = btnResetRetouch;
    this.rvAdjust = rvAdjust;
    this.adjustBar = adjustBar;
    this.clRetouchPreset = clRetouchPreset;
    this.faceRetouchValueView = faceRetouchValueView;
    this.faceRetouchTvAdjust = faceRetouchTvAdjust;
    this.btnCompare2 = btnCompare2;
    this.rlBottomMenuBar = rlBottomMenuBar;
    this.ivBack2 = ivBack2;
    this.tvTitle2 = tvTitle2;
    this.ivSave2 = ivSave2;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers get the root
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root is inflated without parent layout params and stays detached until the
   * caller adds it, for example with setContentView.
   */
  @NonNull
  public static ActivityFaceRetouchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceRetouchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false even when attaching, so here the parent only supplies the
    // root's layout params; the attach happens through addView below, and attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_face_retouch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the binding holds the same views whether or not the root went
    // into parent.
    return bind(root);
  }

  /**
   * Also binds a view inflated elsewhere; each lookup searches the whole subtree below rootView,
   * so each of these ids must be unique there.
   */
  @NonNull
  public static ActivityFaceRetouchBinding bind(@NonNull View rootView) {
    // The arguments follow the constructor's order; the views ending in 2 (btn_compare_2,
    // iv_back_2, tv_title_2, iv_save_2) are separate views with their own ids, not aliases of the
    // top-bar ones.
    return new ActivityFaceRetouchBinding((RelativeLayout) rootView, rootView.findViewById(R.id.rl_top_bar), rootView.findViewById(R.id.btn_back), rootView.findViewById(R.id.tv_title), rootView.findViewById(R.id.btn_save), rootView.findViewById(R.id.retouch_container), rootView.findViewById(R.id.btn_compare), rootView.findViewById(R.id.function_toggles), rootView.findViewById(R.id.btn_retouch_preset), rootView.findViewById(R.id.btn_reset_retouch), rootView.findViewById(R.id.rv_adjust), rootView.findViewById(R.id.adjust_bar), rootView.findViewById(R.id.cl_retouch_preset), rootView.findViewById(R.id.face_retouch_value_view), rootView.findViewById(R.id.face_retouch_tv_adjust), rootView.findViewById(R.id.btn_compare_2), rootView.findViewById(R.id.rl_bottom_menu_bar), rootView.findViewById(R.id.iv_back_2), rootView.findViewById(R.id.tv_title_2), rootView.findViewById(R.id.iv_save_2));
  }
}
