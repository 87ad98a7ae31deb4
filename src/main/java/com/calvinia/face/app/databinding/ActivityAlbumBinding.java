/*
 * Holds typed references to the views of the album screen so callers reach them without repeated
 * lookups. The static inflate builds the view tree from R.layout.activity_album and resolves each
 * child by resource ID. Only when every lookup succeeds does it pass the views to the constructor,
 * which stores them in public final fields. getRoot then hands back the top RelativeLayout. A
 * layout that lacks any of the listed IDs makes inflate throw instead of returning a partly filled
 * binding.
 */
package com.calvinia.face.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.view.AlbumButtonLayout;
import com.calvinia.face.app.view.AlbumTipsRelativeLayout;
import com.calvinia.face.app.view.AppUITextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Every field is final and assigned once in the constructor, so a binding reflects the single view
 * tree it was built from; a fresh tree needs a fresh binding.
 */
public final class ActivityAlbumBinding implements ViewBinding {
  /**
   * Top of the inflated tree; inflate casts the layout root to RelativeLayout, so the layout's
   * root element must be that type or a subclass.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AlbumButtonLayout btnFace;

  @NonNull
  public final AlbumButtonLayout btnRec;

  @NonNull
  public final AlbumButtonLayout btnRecent;

  @NonNull
  public final ConstraintLayout clLottie;

  @NonNull
  public final CardView cvPreview;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivNoRecent;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ImageView ivPreviewLeft;

  @NonNull
  public final ImageView ivPreviewRight;

  @NonNull
  public final ImageView ivWarn;

  @NonNull
  public final ConstraintLayout llAlbumButtons;

  @NonNull
  public final LottieAnimationView lottieImport;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlNoRecent;

  @NonNull
  public final RelativeLayout rlPreview;

  @NonNull
  public final AlbumTipsRelativeLayout rlTips;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final AppUITextView tvTips;

  @NonNull
  public final AppUITextView tvTitle;

  @NonNull
  public final View viewClickMask;

  @NonNull
  public final View viewMiddleLine;

  @NonNull
  public final View viewTouchMask;

  /**
   * Takes views that are already located and only stores them; it performs no lookups or checks,
   * so a caller using it directly must pass views from the same tree, whereas inflate verifies
   * each one first.
   */
  public ActivityAlbumBinding(@NonNull RelativeLayout rootView, @NonNull AlbumButtonLayout btnFace,
      @NonNull AlbumButtonLayout btnRec, @NonNull AlbumButtonLayout btnRecent,
      @NonNull ConstraintLayout clLottie, @NonNull CardView cvPreview, @NonNull ImageView ivBack,
      @NonNull ImageView ivCamera, @NonNull ImageView ivNoRecent, @NonNull ImageView ivPreview,
      @NonNull ImageView ivPreviewLeft, @NonNull ImageView ivPreviewRight,
      @NonNull ImageView ivWarn, @NonNull ConstraintLayout llAlbumButtons,
      @NonNull LottieAnimationView lottieImport, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout rlNoRecent, @NonNull RelativeLayout rlPreview,
      @NonNull AlbumTipsRelativeLayout rlTips, @NonNull RelativeLayout rlTopBar,
      @NonNull RecyclerView rvPhoto, @NonNull AppUITextView tvTips, @NonNull AppUITextView tvTitle,
      @NonNull View viewClickMask, @NonNull View viewMiddleLine, @NonNull View viewTouchMask) {
    this.rootView = rootView;
    this.btnFace = btnFace;
    this.btnRec = btnRec;
    this.btnRecent = btnRecent;
    this.clLottie = clLottie;
    this.cvPreview = cvPreview;
    this.ivBack = ivBack;
    this.ivCamera = ivCamera;
    this.ivNoRecent = ivNoRecent;
    this.ivPreview = ivPreview;
    this.ivPreviewLeft = ivPreviewLeft;
    this.ivPreviewRight = ivPreviewRight;
    this.ivWarn = ivWarn;
    this.llAlbumButtons = llAlbumButtons;
    this.lottieImport = lottieImport;
    this.refreshLayout = refreshLayout;
    this.rlNoRecent = rlNoRecent;
    this.rlPreview = rlPreview;
    this.rlTips = rlTips;
    this.rlTopBar = rlTopBar;
    this.rvPhoto = rvPhoto;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.viewClickMask = viewClickMask;
    this.viewMiddleLine = viewMiddleLine;
    this.viewTouchMask = viewTouchMask;
  }

  /**
   * Returns the same RelativeLayout on every call, which is what the ViewBinding contract asks
   * for.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the album layout and locates each required child; on success it returns a binding
   * whose fields all refer to views inside the new tree, and on the first absent ID it throws
   * NullPointerException naming that ID.
   */
  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false yields a detached tree; LayoutInflater then builds no
    // layout params for the root from its layout_ attributes, so they only take effect once the
    // caller adds the root to a container.
    View rootView = inflater.inflate(R.layout.activity_album, null, false);
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Labeled block used as a jump target: each failed lookup breaks out of it, skipping the
    // return and falling through to the throw below. Lookups run top to bottom, so with two views
    // absent, say btn_rec and iv_warn, only btn_rec is reported.
    missingId: {
      // findViewById searches the whole subtree under the root, so each view may sit at any depth,
      // not only as a direct child.
      id = R.id.btn_face;
      AlbumButtonLayout btnFace = rootView.findViewById(id);
      if (btnFace == null) {
        break missingId;
      }

      id = R.id.btn_rec;
      AlbumButtonLayout btnRec = rootView.findViewById(id);
      if (btnRec == null) {
        break missingId;
      }

      id = R.id.btn_recent;
      AlbumButtonLayout btnRecent = rootView.findViewById(id);
      if (btnRecent == null) {
        break missingId;
      }

      id = R.id.cl_lottie;
      ConstraintLayout clLottie = rootView.findViewById(id);
      if (clLottie == null) {
        break missingId;
      }

      id = R.id.cv_preview;
      CardView cvPreview = rootView.findViewById(id);
      if (cvPreview == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = rootView.findViewById(id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_no_recent;
      ImageView ivNoRecent = rootView.findViewById(id);
      if (ivNoRecent == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = rootView.findViewById(id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.iv_preview_left;
      ImageView ivPreviewLeft = rootView.findViewById(id);
      if (ivPreviewLeft == null) {
        break missingId;
      }

      id = R.id.iv_preview_right;
      ImageView ivPreviewRight = rootView.findViewById(id);
      if (ivPreviewRight == null) {
        break missingId;
      }

      id = R.id.iv_warn;
      ImageView ivWarn = rootView.findViewById(id);
      if (ivWarn == null) {
        break missingId;
      }

      id = R.id.ll_album_buttons;
      ConstraintLayout llAlbumButtons = rootView.findViewById(id);
      if (llAlbumButtons == null) {
        break missingId;
      }

      id = R.id.lottie_import;
      LottieAnimationView lottieImport = rootView.findViewById(id);
      if (lottieImport == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_no_recent;
      RelativeLayout rlNoRecent = rootView.findViewById(id);
      if (rlNoRecent == null) {
        break missingId;
      }

      id = R.id.rl_preview;
      RelativeLayout rlPreview = rootView.findViewById(id);
      if (rlPreview == null) {
        break missingId;
      }

      id = R.id.rl_tips;
      AlbumTipsRelativeLayout rlTips = rootView.findViewById(id);
      if (rlTips == null) {
        break missingId;
      }

      id = R.id.rl_top_bar;
      RelativeLayout rlTopBar = rootView.findViewById(id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.rv_photo;
      RecyclerView rvPhoto = rootView.findViewById(id);
      if (rvPhoto == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      AppUITextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppUITextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_click_mask;
      View viewClickMask = rootView.findViewById(id);
      if (viewClickMask == null) {
        break missingId;
      }

      id = R.id.view_middle_line;
      View viewMiddleLine = rootView.findViewById(id);
      if (viewMiddleLine == null) {
        break missingId;
      }

      id = R.id.view_touch_mask;
      View viewTouchMask = rootView.findViewById(id);
      if (viewTouchMask == null) {
        break missingId;
      }

      // Reached only when none of the checks broke out, so every argument here is non-null.
      return new ActivityAlbumBinding((RelativeLayout) rootView, btnFace, btnRec, btnRecent,
          clLottie, cvPreview, ivBack, ivCamera, ivNoRecent, ivPreview, ivPreviewLeft,
          ivPreviewRight, ivWarn, llAlbumButtons, lottieImport, refreshLayout, rlNoRecent,
          rlPreview, rlTips, rlTopBar, rvPhoto, tvTips, tvTitle, viewClickMask, viewMiddleLine,
          viewTouchMask);
    }
    // getResourceName turns the numeric ID into its full package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces a mismatch between this class and the layout file at inflate time rather than as a
    // later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
