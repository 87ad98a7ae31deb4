/*
 * Gives the face recognition screen typed access to its views. The static inflate builds
 * R.layout.activity_face_recognition without a parent, looks up each required child by ID, and
 * hands the complete set to the constructor. The fields are public and final and set once, and
 * getRoot returns the top RelativeLayout. A single absent ID aborts construction with an exception
 * naming that ID, so every field of a binding returned by inflate points into its own tree.
 */
package com.calvinia.face.app.databinding;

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

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionAnimView;
import com.calvinia.face.app.view.AppTextSwitcher;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.MyImageView;
import com.calvinia.face.app.view.TouchMatrixView;

/**
 * Fields mirror the constructor parameters one to one and follow the same order as the lookups in
 * inflate; adding a view means updating the field, the constructor and the lookup together.
 */
public final class ActivityFaceRecognitionBinding implements ViewBinding {
  /**
   * Root of the tree; inflate casts it, so a layout whose root element is not a RelativeLayout
   * fails with ClassCastException after all lookups pass.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adLayout;

  @NonNull
  public final FaceRecognitionAnimView faceRectView;

  @NonNull
  public final FrameLayout flBanner;

  @NonNull
  public final RelativeLayout flCenter;

  @NonNull
  public final MyImageView imageView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivReSelectFace;

  @NonNull
  public final LinearLayout llNoFace;

  @NonNull
  public final LinearLayout llStartCartoon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlPreProcessing;

  @NonNull
  public final RelativeLayout rlSelectFace;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final TouchMatrixView touchView;

  @NonNull
  public final AppTextSwitcher tvContent;

  @NonNull
  public final TextView tvDebug;

  @NonNull
  public final AppUITextView tvNoFaceReSelect;

  @NonNull
  public final AppUITextView tvReSelect;

  @NonNull
  public final AppUITextView tvStart;

  @NonNull
  public final AppUITextView tvTitle;

  /**
   * Plain assignment of already resolved views; no null checks happen here, since the NonNull
   * annotations only inform tooling and are not enforced at run time.
   */
  public ActivityFaceRecognitionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adLayout, @NonNull FaceRecognitionAnimView faceRectView,
      @NonNull FrameLayout flBanner, @NonNull RelativeLayout flCenter,
      @NonNull MyImageView imageView, @NonNull ImageView ivBack, @NonNull ImageView ivReSelectFace,
      @NonNull LinearLayout llNoFace, @NonNull LinearLayout llStartCartoon,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlBottom,
      @NonNull RelativeLayout rlPreProcessing, @NonNull RelativeLayout rlSelectFace,
      @NonNull RelativeLayout rlTopBar, @NonNull TouchMatrixView touchView,
      @NonNull AppTextSwitcher tvContent, @NonNull TextView tvDebug,
      @NonNull AppUITextView tvNoFaceReSelect, @NonNull AppUITextView tvReSelect,
      @NonNull AppUITextView tvStart, @NonNull AppUITextView tvTitle) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.faceRectView = faceRectView;
    this.flBanner = flBanner;
    this.flCenter = flCenter;
    this.imageView = imageView;
    this.ivBack = ivBack;
    this.ivReSelectFace = ivReSelectFace;
    this.llNoFace = llNoFace;
    this.llStartCartoon = llStartCartoon;
    this.progressBar = progressBar;
    this.rlBottom = rlBottom;
    this.rlPreProcessing = rlPreProcessing;
    this.rlSelectFace = rlSelectFace;
    this.rlTopBar = rlTopBar;
    this.touchView = touchView;
    this.tvContent = tvContent;
    this.tvDebug = tvDebug;
    this.tvNoFaceReSelect = tvNoFaceReSelect;
    this.tvReSelect = tvReSelect;
    this.tvStart = tvStart;
    this.tvTitle = tvTitle;
  }

  /**
   * Hands out the stored root unchanged; repeated calls return the same instance.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Single-argument form only: the tree is never attached to a parent here, so the caller adds
   * getRoot() wherever it belongs.
   */
  @NonNull
  public static ActivityFaceRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without layout params derived from its own layout_
    // attributes until it is placed in a container.
    View rootView = inflater.inflate(R.layout.activity_face_recognition, null, false);
    // Updated before each lookup so that, once control leaves the block early, it identifies the
    // failing view for the message.
    int id;
    // Each check below breaks out of this labeled block on a null result, so the return at its end
    // is reachable only if all 21 lookups succeed. Order matters for diagnostics: if tvDebug and
    // tv_title were both absent, tvDebug is the one reported because it is checked first.
    missingId: {
      // Each R.id constant here must be declared in this layout for the lookup to find it; an ID
      // that exists only in another layout still compiles but returns null at run time.
      id = R.id.ad_layout;
      RelativeLayout adLayout = rootView.findViewById(id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.faceRectView;
      FaceRecognitionAnimView faceRectView = rootView.findViewById(id);
      if (faceRectView == null) {
        break missingId;
      }

      id = R.id.fl_banner;
      FrameLayout flBanner = rootView.findViewById(id);
      if (flBanner == null) {
        break missingId;
      }

      id = R.id.flCenter;
      RelativeLayout flCenter = rootView.findViewById(id);
      if (flCenter == null) {
        break missingId;
      }

      id = R.id.imageView;
      MyImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivReSelectFace;
      ImageView ivReSelectFace = rootView.findViewById(id);
      if (ivReSelectFace == null) {
        break missingId;
      }

      id = R.id.llNoFace;
      LinearLayout llNoFace = rootView.findViewById(id);
      if (llNoFace == null) {
        break missingId;
      }

      id = R.id.llStartCartoon;
      LinearLayout llStartCartoon = rootView.findViewById(id);
      if (llStartCartoon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlBottom;
      RelativeLayout rlBottom = rootView.findViewById(id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rlPreProcessing;
      RelativeLayout rlPreProcessing = rootView.findViewById(id);
      if (rlPreProcessing == null) {
        break missingId;
      }

      id = R.id.rlSelectFace;
      RelativeLayout rlSelectFace = rootView.findViewById(id);
      if (rlSelectFace == null) {
        break missingId;
      }

      id = R.id.rl_top_bar;
      RelativeLayout rlTopBar = rootView.findViewById(id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.touchView;
      TouchMatrixView touchView = rootView.findViewById(id);
      if (touchView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppTextSwitcher tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDebug;
      TextView tvDebug = rootView.findViewById(id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tvNoFaceReSelect;
      AppUITextView tvNoFaceReSelect = rootView.findViewById(id);
      if (tvNoFaceReSelect == null) {
        break missingId;
      }

      id = R.id.tvReSelect;
      AppUITextView tvReSelect = rootView.findViewById(id);
      if (tvReSelect == null) {
        break missingId;
      }

      id = R.id.tvStart;
      AppUITextView tvStart = rootView.findViewById(id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppUITextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup is non-null. The argument order must match the
      // constructor's parameter order, which the compiler checks only by type, so swapping two
      // RelativeLayout arguments such as rlBottom and rlPreProcessing would compile without
      // complaint.
      return new ActivityFaceRecognitionBinding((RelativeLayout) rootView, adLayout, faceRectView,
          flBanner, flCenter, imageView, ivBack, ivReSelectFace, llNoFace, llStartCartoon,
          progressBar, rlBottom, rlPreProcessing, rlSelectFace, rlTopBar, touchView, tvContent,
          tvDebug, tvNoFaceReSelect, tvReSelect, tvStart, tvTitle);
    }
    // Converts the failing integer ID back into its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so the failure appears at inflate time, not at the first use
    // of an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
