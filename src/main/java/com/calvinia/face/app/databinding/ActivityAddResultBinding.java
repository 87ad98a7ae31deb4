package com.calvinia.face.app.databinding;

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
 * View holder for the result screen; fields are declared after the constructor and in a different
 * order, so the constructor parameter order is the one that matters.
 */
public final class ActivityAddResultBinding implements ViewBinding {	public ActivityAddResultBinding(@NonNull RelativeLayout rootLayout,
									   @NonNull TextView titleTextView,
									   @NonNull LinearLayout firstLinearLayout,
									   @NonNull LinearLayout secondLinearLayout,
									   @NonNull ConstraintLayout constraintLayout,
									   @NonNull ImageView firstImageView,
									   @NonNull RoundedImageView firstRoundedImageView,
									   @NonNull RoundedImageView secondRoundedImageView,
									   @NonNull RoundedImageView thirdRoundedImageView,
									   @NonNull RoundedImageView fourthRoundedImageView,
									   @NonNull RoundedImageView fifthRoundedImageView,
									   @NonNull ImageView secondImageView,
									   @NonNull ImageView thirdImageView,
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
									   @NonNull RelativeLayout firstRelativeLayout,
									   @NonNull RelativeLayout secondRelativeLayout,
									   @NonNull RelativeLayout thirdRelativeLayout,
									   @NonNull RelativeLayout fourthRelativeLayout,
									   @NonNull RelativeLayout fifthRelativeLayout,
									   @NonNull RelativeLayout sixthRelativeLayout,
									   @NonNull RelativeLayout seventhRelativeLayout,
									   @NonNull RelativeLayout eighthRelativeLayout,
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
									   @NonNull CommonTextureView commonTextureView,
									   @NonNull AppUITextView firstTextView,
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
		// Each assignment matches the parameter of the same name; all fields are final and
		// annotated non-null, so none may be left unset or given null.
		this.rootLayout = rootLayout;
		this.titleTextView = titleTextView;
		this.firstLinearLayout = firstLinearLayout;
		this.secondLinearLayout = secondLinearLayout;
		this.constraintLayout = constraintLayout;
		this.firstImageView = firstImageView;
		this.firstRoundedImageView = firstRoundedImageView;
		this.secondRoundedImageView = secondRoundedImageView;
		this.thirdRoundedImageView = thirdRoundedImageView;
		this.fourthRoundedImageView = fourthRoundedImageView;
		this.fifthRoundedImageView = fifthRoundedImageView;
		this.secondImageView = secondImageView;
		this.thirdImageView = thirdImageView;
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
		this.firstRelativeLayout = firstRelativeLayout;
		this.secondRelativeLayout = secondRelativeLayout;
		this.thirdRelativeLayout = thirdRelativeLayout;
		this.fourthRelativeLayout = fourthRelativeLayout;
		this.fifthRelativeLayout = fifthRelativeLayout;
		this.sixthRelativeLayout = sixthRelativeLayout;
		this.seventhRelativeLayout = seventhRelativeLayout;
		this.eighthRelativeLayout = eighthRelativeLayout;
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
		this.commonTextureView = commonTextureView;
		this.firstTextView = firstTextView;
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

	@NonNull
	public final CommonTextureView commonTextureView;
	@NonNull
	public final ConstraintLayout constraintLayout;
	@NonNull
	public final AppUIBoldTextView boldTextView;
	@NonNull
	public final AppUITextView eighthTextView;
	@NonNull
	public final AppUITextView fifthTextView;
	@NonNull
	public final AppUITextView firstTextView;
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
	@NonNull
	public final RelativeLayout eighthRelativeLayout;
	@NonNull
	public final RelativeLayout eleventhRelativeLayout;
	@NonNull
	public final RelativeLayout ninthRelativeLayout;
	@NonNull
	public final RelativeLayout rootLayout;
	@NonNull
	public final RelativeLayout seventeenthRelativeLayout;
	@NonNull
	public final RelativeLayout sixteenthRelativeLayout;
	@NonNull
	public final RelativeLayout fifteenthRelativeLayout;
	@NonNull
	public final RelativeLayout fifthRelativeLayout;
	@NonNull
	public final RelativeLayout firstRelativeLayout;
	@NonNull
	public final RelativeLayout fourteenthRelativeLayout;
	@NonNull
	public final RelativeLayout fourthRelativeLayout;
	@NonNull
	public final RelativeLayout thirdRelativeLayout;
	@NonNull
	public final RelativeLayout seventhRelativeLayout;
	@NonNull
	public final RelativeLayout secondRelativeLayout;
	@NonNull
	public final RelativeLayout tenthRelativeLayout;
	@NonNull
	public final RelativeLayout thirteenthRelativeLayout;
	@NonNull
	public final RelativeLayout twelfthRelativeLayout;
	@NonNull
	public final RelativeLayout sixthRelativeLayout;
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
	@NonNull
	public final ImageView eighthImageView;
	@NonNull
	public final ImageView eleventhImageView;
	@NonNull
	public final ImageView fifthImageView;
	@NonNull
	public final ImageView firstImageView;
	@NonNull
	public final ImageView fourthImageView;
	@NonNull
	public final ImageView ninthImageView;
	@NonNull
	public final ImageView secondImageView;
	@NonNull
	public final ImageView seventhImageView;
	@NonNull
	public final ImageView sixthImageView;
	@NonNull
	public final ImageView tenthImageView;
	@NonNull
	public final ImageView thirdImageView;
	/**
	 * Returns the RelativeLayout given as the first constructor argument, the top of this
	 * binding's view tree.
	 */
	@Override
	@NonNull
	public View getRoot() {
		return rootLayout;
	}
}
