/*
 * Gives direct, typed access to the views of the activity_add_result layout. Either inflate
 * overload turns the layout into a view tree and passes its root to bind. bind looks up every
 * other view by id and feeds the results, in a fixed order, to the constructor, which only copies
 * them into final fields. Afterwards callers use the fields and getRoot, which returns the root
 * RelativeLayout produced by inflation. Lookups happen once, at bind time, so views added to or
 * replaced in the tree later are not reflected in the fields.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.view.AppUIBoldTextView;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.SlideShifter;

import prilaren.com.pack.video.commonrender.CommonTextureView;

/**
 * Constructor parameters follow the argument order used in bind, not the order of the field
 * declarations below. Because many parameters share a type, a reordering that breaks this match
 * still compiles and silently binds the wrong views.
 */
public final class ActivityAddResultBinding implements ViewBinding {	public ActivityAddResultBinding(@NonNull RelativeLayout rootLayout,
									   @NonNull TextView titleTextView,
									   @NonNull LinearLayout firstLinearLayout,
									   @NonNull LinearLayout secondLinearLayout,
									   @NonNull ConstraintLayout constraintLayout,
									   @NonNull ImageView ivBack,
									   @NonNull RoundedImageView firstRoundedImageView,
									   @NonNull RoundedImageView secondRoundedImageView,
									   @NonNull RoundedImageView thirdRoundedImageView,
									   @NonNull RoundedImageView fourthRoundedImageView,
									   @NonNull RoundedImageView fifthRoundedImageView,
									   @NonNull ImageView ivHome,
									   @NonNull ImageView imageView,
									   @NonNull ImageView fourthImageView,
									   @NonNull ImageView fifthImageView,
									   @NonNull ImageView sixthImageView,
									   @NonNull ImageView seventhImageView,
									   @NonNull ImageView eighthImageView,
									   @NonNull ImageView ninthImageView,
									   @NonNull ImageView tenthImageView,
									   @NonNull ImageView eleventhImageView,
									   @NonNull LinearLayout firstBottomLinearLayout,
									   @NonNull LinearLayout secondBottomLinearLayout,
									   @NonNull ProgressBar progressBar,
									   @NonNull RelativeLayout imageLayout,
									   @NonNull RelativeLayout surfaceLayout,
									   @NonNull RelativeLayout rlDouyin,
									   @NonNull RelativeLayout rlWeixin,
									   @NonNull RelativeLayout rlShare,
									   @NonNull RelativeLayout rlShareCn,
									   @NonNull RelativeLayout seventhRelativeLayout,
									   @NonNull RelativeLayout errorLayout,
									   @NonNull RelativeLayout ninthRelativeLayout,
									   @NonNull RelativeLayout tenthRelativeLayout,
									   @NonNull RelativeLayout eleventhRelativeLayout,
									   @NonNull RelativeLayout twelfthRelativeLayout,
									   @NonNull RelativeLayout thirteenthRelativeLayout,
									   @NonNull RelativeLayout fourteenthRelativeLayout,
									   @NonNull RelativeLayout fifteenthRelativeLayout,
									   @NonNull RelativeLayout sixteenthRelativeLayout,
									   @NonNull RelativeLayout seventeenthRelativeLayout,
									   @NonNull View firstView,
									   @NonNull SlideShifter slideShifter,
									   @NonNull CommonTextureView surfaceView,
									   @NonNull AppUITextView tvSave,
									   @NonNull AppUITextView secondTextView,
									   @NonNull AppUITextView thirdTextView,
									   @NonNull AppUIBoldTextView boldTextView,
									   @NonNull AppUITextView fourthTextView,
									   @NonNull AppUITextView fifthTextView,
									   @NonNull AppUITextView sixthTextView,
									   @NonNull AppUITextView seventhTextView,
									   @NonNull AppUITextView eighthTextView,
									   @NonNull AppUITextView ninthTextView,
									   @NonNull View firstDividerView,
									   @NonNull View secondDividerView,
									   @NonNull View thirdDividerView,
									   @NonNull View fourthDividerView,
									   @NonNull View fifthDividerView) {
		// rootLayout is the very view passed to bind, so getRoot returns exactly the inflated
		// root.
		this.rootLayout = rootLayout;
		this.titleTextView = titleTextView;
		this.firstLinearLayout = firstLinearLayout;
		this.secondLinearLayout = secondLinearLayout;
		this.constraintLayout = constraintLayout;
		this.ivBack = ivBack;
		this.firstRoundedImageView = firstRoundedImageView;
		this.secondRoundedImageView = secondRoundedImageView;
		this.thirdRoundedImageView = thirdRoundedImageView;
		this.fourthRoundedImageView = fourthRoundedImageView;
		this.fifthRoundedImageView = fifthRoundedImageView;
		this.ivHome = ivHome;
		this.imageView = imageView;
		this.fourthImageView = fourthImageView;
		this.fifthImageView = fifthImageView;
		this.sixthImageView = sixthImageView;
		this.seventhImageView = seventhImageView;
		this.eighthImageView = eighthImageView;
		this.ninthImageView = ninthImageView;
		this.tenthImageView = tenthImageView;
		this.eleventhImageView = eleventhImageView;
		this.firstBottomLinearLayout = firstBottomLinearLayout;
		this.secondBottomLinearLayout = secondBottomLinearLayout;
		this.progressBar = progressBar;
		this.imageLayout = imageLayout;
		this.surfaceLayout = surfaceLayout;
		this.rlDouyin = rlDouyin;
		this.rlWeixin = rlWeixin;
		this.rlShare = rlShare;
		this.rlShareCn = rlShareCn;
		this.seventhRelativeLayout = seventhRelativeLayout;
		this.errorLayout = errorLayout;
		this.ninthRelativeLayout = ninthRelativeLayout;
		this.tenthRelativeLayout = tenthRelativeLayout;
		this.eleventhRelativeLayout = eleventhRelativeLayout;
		this.twelfthRelativeLayout = twelfthRelativeLayout;
		this.thirteenthRelativeLayout = thirteenthRelativeLayout;
		this.fourteenthRelativeLayout = fourteenthRelativeLayout;
		this.fifteenthRelativeLayout = fifteenthRelativeLayout;
		this.sixteenthRelativeLayout = sixteenthRelativeLayout;
		this.seventeenthRelativeLayout = seventeenthRelativeLayout;
		this.firstView = firstView;
		this.slideShifter = slideShifter;
		// Like every argument, stored without a null check; @NonNull only informs tools, so an id
		// absent from the layout leaves this field null.
		this.surfaceView = surfaceView;
		this.tvSave = tvSave;
		this.secondTextView = secondTextView;
		this.thirdTextView = thirdTextView;
		this.boldTextView = boldTextView;
		this.fourthTextView = fourthTextView;
		this.fifthTextView = fifthTextView;
		this.sixthTextView = sixthTextView;
		this.seventhTextView = seventhTextView;
		this.eighthTextView = eighthTextView;
		this.ninthTextView = ninthTextView;
		this.firstDividerView = firstDividerView;
		this.secondDividerView = secondDividerView;
		this.thirdDividerView = thirdDividerView;
		this.fourthDividerView = fourthDividerView;
		this.fifthDividerView = fifthDividerView;
	}

	/**
	 * Fields are grouped by view type rather than by constructor order; each is assigned once in
	 * the constructor and never changes.
	 */
	@NonNull
	public final CommonTextureView surfaceView;
	@NonNull
	public final ConstraintLayout constraintLayout;
	@NonNull
	public final AppUIBoldTextView boldTextView;
	/**
	 * The AppUITextView fields need that class or a subclass in the layout; a plain TextView under
	 * one of these ids fails the cast in bind.
	 */
	@NonNull
	public final AppUITextView eighthTextView;
	@NonNull
	public final AppUITextView fifthTextView;
	@NonNull
	public final AppUITextView tvSave;
	@NonNull
	public final AppUITextView fourthTextView;
	@NonNull
	public final AppUITextView ninthTextView;
	@NonNull
	public final AppUITextView seventhTextView;
	@NonNull
	public final AppUITextView sixthTextView;
	@NonNull
	public final AppUITextView secondTextView;
	@NonNull
	public final AppUITextView thirdTextView;
	@NonNull
	public final LinearLayout firstBottomLinearLayout;
	@NonNull
	public final LinearLayout firstLinearLayout;
	@NonNull
	public final LinearLayout secondBottomLinearLayout;
	@NonNull
	public final LinearLayout secondLinearLayout;
	@NonNull
	public final ProgressBar progressBar;
	/**
	 * errorLayout, like every other RelativeLayout field except rootLayout, comes from a
	 * findViewById call in bind.
	 */
	@NonNull
	public final RelativeLayout errorLayout;
	@NonNull
	public final RelativeLayout eleventhRelativeLayout;
	@NonNull
	public final RelativeLayout ninthRelativeLayout;
	/**
	 * The inflated root itself, cast from the view given to bind.
	 */
	@NonNull
	public final RelativeLayout rootLayout;
	@NonNull
	public final RelativeLayout seventeenthRelativeLayout;
	@NonNull
	public final RelativeLayout sixteenthRelativeLayout;
	@NonNull
	public final RelativeLayout fifteenthRelativeLayout;
	@NonNull
	public final RelativeLayout rlShare;
	@NonNull
	public final RelativeLayout imageLayout;
	@NonNull
	public final RelativeLayout fourteenthRelativeLayout;
	@NonNull
	public final RelativeLayout rlWeixin;
	@NonNull
	public final RelativeLayout rlDouyin;
	@NonNull
	public final RelativeLayout seventhRelativeLayout;
	@NonNull
	public final RelativeLayout surfaceLayout;
	@NonNull
	public final RelativeLayout tenthRelativeLayout;
	@NonNull
	public final RelativeLayout thirteenthRelativeLayout;
	@NonNull
	public final RelativeLayout twelfthRelativeLayout;
	@NonNull
	public final RelativeLayout rlShareCn;
	/**
	 * RoundedImageView comes from an outside library, so the layout must declare that class for
	 * these ids or the implicit cast in bind throws ClassCastException.
	 */
	@NonNull
	public final RoundedImageView fifthRoundedImageView;
	@NonNull
	public final RoundedImageView fourthRoundedImageView;
	@NonNull
	public final RoundedImageView secondRoundedImageView;
	@NonNull
	public final RoundedImageView thirdRoundedImageView;
	@NonNull
	public final RoundedImageView firstRoundedImageView;
	@NonNull
	public final SlideShifter slideShifter;
	@NonNull
	public final TextView titleTextView;
	/**
	 * Plain View fields accept any view class, so the ids they read from cannot cause a cast
	 * failure in bind.
	 */
	@NonNull
	public final View firstDividerView;
	@NonNull
	public final View firstView;
	@NonNull
	public final View fifthDividerView;
	@NonNull
	public final View fourthDividerView;
	@NonNull
	public final View secondDividerView;
	@NonNull
	public final View thirdDividerView;
	/**
	 * ImageView fields accept any subclass, so any image view class declared under these ids
	 * satisfies the cast.
	 */
	@NonNull
	public final ImageView eighthImageView;
	@NonNull
	public final ImageView eleventhImageView;
	@NonNull
	public final ImageView fifthImageView;
	@NonNull
	public final ImageView ivBack;
	@NonNull
	public final ImageView fourthImageView;
	@NonNull
	public final ImageView ninthImageView;
	@NonNull
	public final ImageView ivHome;
	@NonNull
	public final ImageView seventhImageView;
	@NonNull
	public final ImageView sixthImageView;
	@NonNull
	public final ImageView tenthImageView;
	@NonNull
	public final ImageView imageView;
	/**
	 * Implements ViewBinding by returning the root fixed at construction.
	 */
	@Override
	@NonNull
	public View getRoot() {
		return rootLayout;
	}

  /**
   * Inflates with no parent and no attachment, so the root gets no LayoutParams from a container
   * and the caller must attach it, for example as an activity's content view.
   */
  @NonNull
  public static ActivityAddResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to LayoutInflater while attachToRoot is false gives the root LayoutParams
   * suited to that parent, yet makes inflate return the root itself rather than the parent.
   */
  @NonNull
  public static ActivityAddResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_result, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so the lookups see the same tree either way.
    return bind(root);
  }

  /**
   * Casts rootView to RelativeLayout and resolves every other view with findViewById, each result
   * implicitly cast to the matching constructor parameter type. A layout whose root is not a
   * RelativeLayout, or that gives an id to a view of another class, fails here with
   * ClassCastException. An absent id yields null, which is passed on unchecked. findViewById also
   * examines rootView itself and returns the first match it finds, so a duplicated id binds
   * whichever view is found first.
   */
  @NonNull
  public static ActivityAddResultBinding bind(@NonNull View rootView) {
    // Arguments are listed in constructor parameter order, so adding a view means inserting it at
    // the same position in both places. Each R.id constant must exist in the compiled resources or
    // this line does not build.
    return new ActivityAddResultBinding((RelativeLayout) rootView, rootView.findViewById(R.id.title_text_view), rootView.findViewById(R.id.first_linear_layout), rootView.findViewById(R.id.second_linear_layout), rootView.findViewById(R.id.constraint_layout), rootView.findViewById(R.id.iv_back), rootView.findViewById(R.id.first_rounded_image_view), rootView.findViewById(R.id.second_rounded_image_view), rootView.findViewById(R.id.third_rounded_image_view), rootView.findViewById(R.id.fourth_rounded_image_view), rootView.findViewById(R.id.fifth_rounded_image_view), rootView.findViewById(R.id.iv_home), rootView.findViewById(R.id.image_view), rootView.findViewById(R.id.fourth_image_view), rootView.findViewById(R.id.fifth_image_view), rootView.findViewById(R.id.sixth_image_view), rootView.findViewById(R.id.seventh_image_view), rootView.findViewById(R.id.eighth_image_view), rootView.findViewById(R.id.ninth_image_view), rootView.findViewById(R.id.tenth_image_view), rootView.findViewById(R.id.eleventh_image_view), rootView.findViewById(R.id.first_bottom_linear_layout), rootView.findViewById(R.id.second_bottom_linear_layout), rootView.findViewById(R.id.progress_bar), rootView.findViewById(R.id.image_layout), rootView.findViewById(R.id.surface_layout), rootView.findViewById(R.id.rl_douyin), rootView.findViewById(R.id.rl_weixin), rootView.findViewById(R.id.rl_share), rootView.findViewById(R.id.rl_share_cn), rootView.findViewById(R.id.seventh_relative_layout), rootView.findViewById(R.id.error_layout), rootView.findViewById(R.id.ninth_relative_layout), rootView.findViewById(R.id.tenth_relative_layout), rootView.findViewById(R.id.eleventh_relative_layout), rootView.findViewById(R.id.twelfth_relative_layout), rootView.findViewById(R.id.thirteenth_relative_layout), rootView.findViewById(R.id.fourteenth_relative_layout), rootView.findViewById(R.id.fifteenth_relative_layout), rootView.findViewById(R.id.sixteenth_relative_layout), rootView.findViewById(R.id.seventeenth_relative_layout), rootView.findViewById(R.id.first_view), rootView.findViewById(R.id.slide_shifter), rootView.findViewById(R.id.surface_view), rootView.findViewById(R.id.tv_save), rootView.findViewById(R.id.second_text_view), rootView.findViewById(R.id.third_text_view), rootView.findViewById(R.id.bold_text_view), rootView.findViewById(R.id.fourth_text_view), rootView.findViewById(R.id.fifth_text_view), rootView.findViewById(R.id.sixth_text_view), rootView.findViewById(R.id.seventh_text_view), rootView.findViewById(R.id.eighth_text_view), rootView.findViewById(R.id.ninth_text_view), rootView.findViewById(R.id.first_divider_view), rootView.findViewById(R.id.second_divider_view), rootView.findViewById(R.id.third_divider_view), rootView.findViewById(R.id.fourth_divider_view), rootView.findViewById(R.id.fifth_divider_view));
  }
}
