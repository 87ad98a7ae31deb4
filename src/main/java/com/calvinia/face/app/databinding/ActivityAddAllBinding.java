/*
 * Holds final references to the views of one screen so code can reach them directly instead of
 * searching the view tree each time. Everything enters through the constructor, which copies each
 * argument into its matching field and does no lookup or check, so whoever builds it must already
 * have located every view. getRoot then hands back the top-level ConstraintLayout.
 */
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

import com.calvinia.face.app.feature.add.render.AddAllFeatureRenderView;
import com.calvinia.face.app.view.AddAllTouchLayout;
import com.calvinia.face.app.view.AppUITextView;
import com.calvinia.face.app.view.MosaicBackgroundView;
import com.calvinia.face.app.view.MyImageView;

/**
 * Implementing ViewBinding lets generic code obtain the root through getRoot without knowing any
 * of the fields.
 */
public final class ActivityAddAllBinding implements ViewBinding {
	/**
	 * The only field getRoot reads.
	 */
	@NonNull
	public final ConstraintLayout rootLayout;
	@NonNull
	public final RelativeLayout headerLayout;
	@NonNull
	public final AddAllFeatureRenderView renderView;
	@NonNull
	public final ImageView firstImageView;
	@NonNull
	public final ImageView resetView;
	@NonNull
	public final MyImageView previewImage;
	@NonNull
	public final ImageView saveView;
	@NonNull
	public final ImageView fourthImageView;
	@NonNull
	public final ImageView fifthImageView;
	@NonNull
	public final LinearLayout contentLinearLayout;
	@NonNull
	public final MosaicBackgroundView mosaicBackgroundView;
	@NonNull
	public final ProgressBar progressBar;
	@NonNull
	public final RelativeLayout firstRelativeLayout;
	@NonNull
	public final RelativeLayout secondRelativeLayout;
	@NonNull
	public final RelativeLayout thirdRelativeLayout;
	@NonNull
	public final RelativeLayout fourthRelativeLayout;
	@NonNull
	public final RelativeLayout fifthRelativeLayout;
	@NonNull
	public final RelativeLayout sixthRelativeLayout;
	@NonNull
	public final RelativeLayout seventhRelativeLayout;
	@NonNull
	public final AddAllTouchLayout rectView;
	@NonNull
	public final TextView titleTextView;

	/**
	 * Typed as the app's own text view class, so whoever builds this binding must supply exactly
	 * that class or a subclass for this slot.
	 */
	@NonNull
	public final AppUITextView appTitleTextView;
	public ActivityAddAllBinding(@NonNull ConstraintLayout rootLayout,
								  @NonNull RelativeLayout headerLayout,
								  @NonNull AddAllFeatureRenderView renderView,
								  @NonNull ImageView firstImageView,
								  @NonNull ImageView resetView,
								  @NonNull MyImageView previewImage,
								  @NonNull ImageView saveView,
								  @NonNull ImageView fourthImageView,
								  @NonNull ImageView fifthImageView,
								  @NonNull LinearLayout contentLinearLayout,
								  @NonNull MosaicBackgroundView mosaicBackgroundView,
								  @NonNull ProgressBar progressBar,
								  @NonNull RelativeLayout firstRelativeLayout,
								  @NonNull RelativeLayout secondRelativeLayout,
								  @NonNull RelativeLayout thirdRelativeLayout,
								  @NonNull RelativeLayout fourthRelativeLayout,
								  @NonNull RelativeLayout fifthRelativeLayout,
								  @NonNull RelativeLayout sixthRelativeLayout,
								  @NonNull RelativeLayout seventhRelativeLayout,
								  @NonNull AddAllTouchLayout rectView,
								  @NonNull TextView titleTextView,

								  @NonNull AppUITextView appTitleTextView
								  ) {
		this.rootLayout = rootLayout;
		this.headerLayout = headerLayout;
		this.renderView = renderView;
		this.firstImageView = firstImageView;
		this.resetView = resetView;
		this.previewImage = previewImage;
		this.saveView = saveView;
		this.fourthImageView = fourthImageView;
		this.fifthImageView = fifthImageView;
		this.contentLinearLayout = contentLinearLayout;
		this.mosaicBackgroundView = mosaicBackgroundView;
		this.progressBar = progressBar;
		this.firstRelativeLayout = firstRelativeLayout;
		this.secondRelativeLayout = secondRelativeLayout;
		this.thirdRelativeLayout = thirdRelativeLayout;
		this.fourthRelativeLayout = fourthRelativeLayout;
		this.fifthRelativeLayout = fifthRelativeLayout;
		this.sixthRelativeLayout = sixthRelativeLayout;
		this.seventhRelativeLayout = seventhRelativeLayout;
		this.rectView = rectView;
		this.titleTextView = titleTextView;

		this.appTitleTextView = appTitleTextView;
	}

	/**
	 * Always returns the rootLayout given at construction, since the field is final.
	 */
	@Override
	@NonNull
	public View getRoot() {
		return rootLayout;
	}
}
