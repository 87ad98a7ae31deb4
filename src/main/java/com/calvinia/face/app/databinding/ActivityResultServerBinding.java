/*
 * Wraps the views of the activity_result_server layout in one object whose public final fields are
 * set once, in the constructor. Control runs from either inflate overload, which inflates the
 * layout and may attach it to a parent, into bind, which looks up each child by id under the root
 * and passes the results to the constructor in a fixed order. The instance keeps no other state,
 * and getRoot hands back the root ConstraintLayout. The declared field types decide the class each
 * view is cast to, so a layout change to a view's id or class has to be matched in bind.
 */
package com.calvinia.face.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.calvinia.face.app.cn.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.feature.editserver.render.ServerRenderView;
import com.calvinia.face.app.view.AppUIBoldTextView;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.SlideShifter;

/**
 * Implements ViewBinding only through getRoot; every other member is a public final view field or
 * a static factory. Instances are fixed holders, built by bind or by a caller that passes every
 * view straight to the constructor.
 */
public final class ActivityResultServerBinding implements ViewBinding {
  /**
   * The layout root. bind obtains it by casting the view it receives, so bind throws
   * ClassCastException when that view is not a ConstraintLayout; getRoot returns this same
   * reference.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Looked up by R.id.loading_view. The generic findViewById result is cast to LottieAnimationView
   * at the constructor call, so a view of another class under that id fails at runtime rather than
   * at compile time.
   */
  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final TextView textView;

  /**
   * clLoadingVideo and cardView2 are both CardView, read from cl_loading_video and card_view2;
   * sharing a type, they are told apart only by their slot in the constructor call.
   */
  @NonNull
  public final CardView clLoadingVideo;

  @NonNull
  public final CardView cardView2;

  /**
   * llCompare and llCompareVid come from ll_compare and ll_compare_vid; clBottom1 and
   * linearLayout4 further down are LinearLayout as well.
   */
  @NonNull
  public final LinearLayout llCompare;

  @NonNull
  public final LinearLayout llCompareVid;

  /**
   * Read from R.id.cl_bottom_cn, a second ConstraintLayout found among the root's views.
   */
  @NonNull
  public final ConstraintLayout clBottomCn;

  /**
   * Bound from R.id.iv_back, not from an id matching the field name, so any code using imageView
   * works on the view that carries iv_back.
   */
  @NonNull
  public final ImageView imageView;

  /**
   * ivCompare1 to ivCompare4 come from iv_compare1 to iv_compare4, and the same digits appear in
   * rlCompare1 to rlCompare4 and vCompareSel1 to vCompareSel4. In each group, number N is looked
   * up from the id ending in N.
   */
  @NonNull
  public final RoundedImageView ivCompare1;

  @NonNull
  public final RoundedImageView ivCompare2;

  @NonNull
  public final RoundedImageView ivCompare3;

  @NonNull
  public final RoundedImageView ivCompare4;

  /**
   * ivCompareVid1 and ivCompareVid2 follow the same numbering with iv_compare_vid1 and
   * iv_compare_vid2, matched by rlCompareVid1, rlCompareVid2, vCompareVidSel1 and vCompareVidSel2.
   */
  @NonNull
  public final RoundedImageView ivCompareVid1;

  @NonNull
  public final RoundedImageView ivCompareVid2;

  /**
   * ivIns, ivFacebook and ivShare share their suffix with the rl and tv fields below. Each one
   * comes from the id with that suffix, for example iv_ins, rl_ins and tv_ins.
   */
  @NonNull
  public final ImageView ivIns;

  @NonNull
  public final ImageView ivFacebook;

  @NonNull
  public final ImageView ivShare;

  /**
   * imageView5 to imageView8 are read from image_view5 to image_view8.
   */
  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final LinearLayout clBottom1;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Taken from R.id.render_view and cast to ServerRenderView, the only field whose type comes from
   * the editserver render package.
   */
  @NonNull
  public final ServerRenderView renderView;

  /**
   * Eighteen RelativeLayout fields run from here to relativeLayout18, and each is read from its
   * snake_case id, such as rl_top_bar for rlTopBar.
   */
  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final RelativeLayout rlCenter;

  @NonNull
  public final RelativeLayout rlMaskView;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RelativeLayout rlCompare1;

  @NonNull
  public final RelativeLayout rlCompare2;

  @NonNull
  public final RelativeLayout rlCompare3;

  @NonNull
  public final RelativeLayout rlCompare4;

  @NonNull
  public final RelativeLayout rlCompareVid1;

  @NonNull
  public final RelativeLayout rlCompareVid2;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlIns;

  @NonNull
  public final RelativeLayout rlFacebook;

  @NonNull
  public final RelativeLayout rlShare;

  /**
   * relativeLayout15 to relativeLayout18 come from relative_layout15 to relative_layout18.
   */
  @NonNull
  public final RelativeLayout relativeLayout15;

  @NonNull
  public final RelativeLayout relativeLayout16;

  @NonNull
  public final RelativeLayout relativeLayout17;

  @NonNull
  public final RelativeLayout relativeLayout18;

  /**
   * Read from R.id.slide_piv_vid and cast to SlideShifter.
   */
  @NonNull
  public final SlideShifter slidePivVid;

  /**
   * textView2 to textView5 are plain TextView, read from text_view2 to text_view5.
   */
  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  /**
   * tvSave, tvSavePic and tvSaveVid are AppUITextView, read from tv_save, tv_save_pic and
   * tv_save_vid.
   */
  @NonNull
  public final AppUITextView tvSave;

  @NonNull
  public final AppUITextView tvSavePic;

  @NonNull
  public final AppUITextView tvSaveVid;

  /**
   * Read from R.id.tv_title and cast to AppUIBoldTextView, the only field of that class here. A
   * view not of that class under tv_title fails the cast.
   */
  @NonNull
  public final AppUIBoldTextView tvTitle;

  @NonNull
  public final AppUITextView tvIns;

  @NonNull
  public final AppUITextView tvFacebook;

  @NonNull
  public final AppUITextView tvShare;

  /**
   * appUITextView7 to appUITextView10 are read from app_uitext_view7 to app_uitext_view10, which
   * are spelled without the underscores that app_u_i_text_view has in other bindings of this
   * package.
   */
  @NonNull
  public final AppUITextView appUITextView7;

  @NonNull
  public final AppUITextView appUITextView8;

  @NonNull
  public final AppUITextView appUITextView9;

  @NonNull
  public final AppUITextView appUITextView10;

  /**
   * The six selection fields are typed as plain View, so any view class under v_compare_sel1 to
   * v_compare_sel4, v_compare_vid_sel1 or v_compare_vid_sel2 passes without a cast failure.
   */
  @NonNull
  public final View vCompareSel1;

  @NonNull
  public final View vCompareSel2;

  @NonNull
  public final View vCompareSel3;

  @NonNull
  public final View vCompareSel4;

  @NonNull
  public final View vCompareVidSel1;

  @NonNull
  public final View vCompareVidSel2;

  /**
   * Parameter order matches the field order. Two arguments of the same type, such as the many
   * RelativeLayout ones, can be swapped without any compile error, so callers must keep positions
   * exact. This holds in particular between tvSaveVid, tvTitle and tvIns,
   * where the bold title sits between text views of the same kind.
   */
  public ActivityResultServerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView loadingView, @NonNull TextView textView,
      @NonNull CardView clLoadingVideo, @NonNull CardView cardView2, @NonNull LinearLayout llCompare,
      @NonNull LinearLayout llCompareVid, @NonNull ConstraintLayout clBottomCn,
      @NonNull ImageView imageView, @NonNull RoundedImageView ivCompare1,
      @NonNull RoundedImageView ivCompare2, @NonNull RoundedImageView ivCompare3,
      @NonNull RoundedImageView ivCompare4, @NonNull RoundedImageView ivCompareVid1,
      @NonNull RoundedImageView ivCompareVid2, @NonNull ImageView ivIns,
      @NonNull ImageView ivFacebook, @NonNull ImageView ivShare, @NonNull ImageView imageView5,
      @NonNull ImageView imageView6, @NonNull ImageView imageView7, @NonNull ImageView imageView8,
      @NonNull LinearLayout clBottom1, @NonNull LinearLayout linearLayout4,
      @NonNull ProgressBar progressBar, @NonNull ServerRenderView renderView,
      @NonNull RelativeLayout rlTopBar, @NonNull RelativeLayout rlCenter,
      @NonNull RelativeLayout rlMaskView, @NonNull RelativeLayout rlLoading,
      @NonNull RelativeLayout rlCompare1, @NonNull RelativeLayout rlCompare2,
      @NonNull RelativeLayout rlCompare3, @NonNull RelativeLayout rlCompare4,
      @NonNull RelativeLayout rlCompareVid1, @NonNull RelativeLayout rlCompareVid2,
      @NonNull RelativeLayout rlBottom, @NonNull RelativeLayout rlIns,
      @NonNull RelativeLayout rlFacebook, @NonNull RelativeLayout rlShare,
      @NonNull RelativeLayout relativeLayout15, @NonNull RelativeLayout relativeLayout16,
      @NonNull RelativeLayout relativeLayout17, @NonNull RelativeLayout relativeLayout18,
      @NonNull SlideShifter slidePivVid, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull AppUITextView tvSave, @NonNull AppUITextView tvSavePic,
      @NonNull AppUITextView tvSaveVid, @NonNull AppUIBoldTextView tvTitle,
      @NonNull AppUITextView tvIns, @NonNull AppUITextView tvFacebook,
      @NonNull AppUITextView tvShare, @NonNull AppUITextView appUITextView7,
      @NonNull AppUITextView appUITextView8, @NonNull AppUITextView appUITextView9,
      @NonNull AppUITextView appUITextView10, @NonNull View vCompareSel1, @NonNull View vCompareSel2,
      @NonNull View vCompareSel3, @NonNull View vCompareSel4, @NonNull View vCompareVidSel1, @NonNull View vCompareVidSel2) {
    // The assignments only store references. No view is read or changed here, so building a
    // binding leaves the layout untouched.
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.textView = textView;
    this.clLoadingVideo = clLoadingVideo;
    this.cardView2 = cardView2;
    this.llCompare = llCompare;
    this.llCompareVid = llCompareVid;
    this.clBottomCn = clBottomCn;
    this.imageView = imageView;
    this.ivCompare1 = ivCompare1;
    this.ivCompare2 = ivCompare2;
    this.ivCompare3 = ivCompare3;
    this.ivCompare4 = ivCompare4;
    this.ivCompareVid1 = ivCompareVid1;
    this.ivCompareVid2 = ivCompareVid2;
    this.ivIns = ivIns;
    this.ivFacebook = ivFacebook;
    this.ivShare = ivShare;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.clBottom1 = clBottom1;
    this.linearLayout4 = linearLayout4;
    this.progressBar = progressBar;
    this.renderView = renderView;
    this.rlTopBar = rlTopBar;
    this.rlCenter = rlCenter;
    this.rlMaskView = rlMaskView;
    this.rlLoading = rlLoading;
    this.rlCompare1 = rlCompare1;
    this.rlCompare2 = rlCompare2;
    this.rlCompare3 = rlCompare3;
    this.rlCompare4 = rlCompare4;
    this.rlCompareVid1 = rlCompareVid1;
    this.rlCompareVid2 = rlCompareVid2;
    this.rlBottom = rlBottom;
    this.rlIns = rlIns;
    this.rlFacebook = rlFacebook;
    this.rlShare = rlShare;
    this.relativeLayout15 = relativeLayout15;
    this.relativeLayout16 = relativeLayout16;
    this.relativeLayout17 = relativeLayout17;
    this.relativeLayout18 = relativeLayout18;
    this.slidePivVid = slidePivVid;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.tvSave = tvSave;
    this.tvSavePic = tvSavePic;
    this.tvSaveVid = tvSaveVid;
    this.tvTitle = tvTitle;
    this.tvIns = tvIns;
    this.tvFacebook = tvFacebook;
    this.tvShare = tvShare;
    this.appUITextView7 = appUITextView7;
    this.appUITextView8 = appUITextView8;
    this.appUITextView9 = appUITextView9;
    this.appUITextView10 = appUITextView10;
    this.vCompareSel1 = vCompareSel1;
    this.vCompareSel2 = vCompareSel2;
    this.vCompareSel3 = vCompareSel3;
    this.vCompareSel4 = vCompareSel4;
    this.vCompareVidSel1 = vCompareVidSel1;
    this.vCompareVidSel2 = vCompareVidSel2;
  }

  /**
   * Returns the ConstraintLayout given to the constructor, the same object on every call.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static ActivityResultServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultServerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root. A non-null parent is used only to
    // build LayoutParams for the root, and the attach happens in the next step.
    View root = inflater.inflate(R.layout.activity_result_server, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the same tree is bound whether or not it was added to parent.
    return bind(root);
  }

  /**
   * Accepts a root that was inflated elsewhere. It does no inflation and only looks views up.
   */
  @NonNull
  public static ActivityResultServerBinding bind(@NonNull View rootView) {
    // Each findViewById searches the tree under rootView, rootView included, and returns the first
    // view with that id, or null when none has it. The arguments follow constructor order; for
    // example, the ninth argument, R.id.iv_back, lands in imageView.
    return new ActivityResultServerBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.loading_view), rootView.findViewById(R.id.text_view), rootView.findViewById(R.id.cl_loading_video), rootView.findViewById(R.id.card_view2), rootView.findViewById(R.id.ll_compare), rootView.findViewById(R.id.ll_compare_vid), rootView.findViewById(R.id.cl_bottom_cn), rootView.findViewById(R.id.iv_back), rootView.findViewById(R.id.iv_compare1), rootView.findViewById(R.id.iv_compare2), rootView.findViewById(R.id.iv_compare3), rootView.findViewById(R.id.iv_compare4), rootView.findViewById(R.id.iv_compare_vid1), rootView.findViewById(R.id.iv_compare_vid2), rootView.findViewById(R.id.iv_ins), rootView.findViewById(R.id.iv_facebook), rootView.findViewById(R.id.iv_share), rootView.findViewById(R.id.image_view5), rootView.findViewById(R.id.image_view6), rootView.findViewById(R.id.image_view7), rootView.findViewById(R.id.image_view8), rootView.findViewById(R.id.cl_bottom1), rootView.findViewById(R.id.linear_layout4), rootView.findViewById(R.id.progress_bar), rootView.findViewById(R.id.render_view), rootView.findViewById(R.id.rl_top_bar), rootView.findViewById(R.id.rl_center), rootView.findViewById(R.id.rl_mask_view), rootView.findViewById(R.id.rl_loading), rootView.findViewById(R.id.rl_compare1), rootView.findViewById(R.id.rl_compare2), rootView.findViewById(R.id.rl_compare3), rootView.findViewById(R.id.rl_compare4), rootView.findViewById(R.id.rl_compare_vid1), rootView.findViewById(R.id.rl_compare_vid2), rootView.findViewById(R.id.rl_bottom), rootView.findViewById(R.id.rl_ins), rootView.findViewById(R.id.rl_facebook), rootView.findViewById(R.id.rl_share), rootView.findViewById(R.id.relative_layout15), rootView.findViewById(R.id.relative_layout16), rootView.findViewById(R.id.relative_layout17), rootView.findViewById(R.id.relative_layout18), rootView.findViewById(R.id.slide_piv_vid), rootView.findViewById(R.id.text_view2), rootView.findViewById(R.id.text_view3), rootView.findViewById(R.id.text_view4), rootView.findViewById(R.id.text_view5), rootView.findViewById(R.id.tv_save), rootView.findViewById(R.id.tv_save_pic), rootView.findViewById(R.id.tv_save_vid), rootView.findViewById(R.id.tv_title), rootView.findViewById(R.id.tv_ins), rootView.findViewById(R.id.tv_facebook), rootView.findViewById(R.id.tv_share), rootView.findViewById(R.id.app_uitext_view7), rootView.findViewById(R.id.app_uitext_view8), rootView.findViewById(R.id.app_uitext_view9), rootView.findViewById(R.id.app_uitext_view10), rootView.findViewById(R.id.v_compare_sel1), rootView.findViewById(R.id.v_compare_sel2), rootView.findViewById(R.id.v_compare_sel3), rootView.findViewById(R.id.v_compare_sel4), rootView.findViewById(R.id.v_compare_vid_sel1), rootView.findViewById(R.id.v_compare_vid_sel2));
  }
}
