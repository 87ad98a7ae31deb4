/*
 * Binds the fs_activity_test_koloro layout: thirteen TextSeekBar sliders, two images, a
 * TestKoloroTextureView and three labels under a LinearLayout root. inflate creates the tree and
 * hands its root to bind, which finds every child by id once and calls the twenty-argument
 * constructor. The instance keeps those views in final fields for as long as the caller holds it.
 * Field and parameter order does not follow the numbering: seventh to twelfth come after the
 * images and texture view, and thirteenthSlider comes last, after the labels.
 */
package com.garviria.filterset.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garviria.filterset.view.TestKoloroTextureView;
import com.garviria.filterset.view.TextSeekBar;

public final class FsActivityTestKoloroBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextSeekBar firstSlider;

    @NonNull
    public final TextSeekBar secondSlider;

    @NonNull
    public final TextSeekBar thirdSlider;

    @NonNull
    public final TextSeekBar fourthSlider;

    @NonNull
    public final TextSeekBar fifthSlider;

    @NonNull
    public final TextSeekBar sixthSlider;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    /**
     * bind passes the texture_view lookup into a parameter of this type, so that id must name a
     * TestKoloroTextureView or bind throws a ClassCastException.
     */
    @NonNull
    public final TestKoloroTextureView textureView;

    @NonNull
    public final TextSeekBar seventhSlider;

    @NonNull
    public final TextSeekBar eighthSlider;

    @NonNull
    public final TextSeekBar ninthSlider;

    @NonNull
    public final TextSeekBar tenthSlider;

    @NonNull
    public final TextSeekBar eleventhSlider;

    @NonNull
    public final TextSeekBar twelfthSlider;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final TextView thirdLabel;

    /**
     * Sits after the labels in the field list, the constructor and bind alike; its position in the
     * call, not the number in its name, decides which argument fills it.
     */
    @NonNull
    public final TextSeekBar thirteenthSlider;

    /**
     * Thirteen parameters share the TextSeekBar type and three share the TextView type. Only the
     * position in the call decides which view lands in which field, so a reordering compiles
     * without error.
     */
    public FsActivityTestKoloroBinding(@NonNull LinearLayout rootView,
                                        @NonNull TextSeekBar firstSlider, @NonNull TextSeekBar secondSlider,
                                        @NonNull TextSeekBar thirdSlider, @NonNull TextSeekBar fourthSlider,
                                        @NonNull TextSeekBar fifthSlider, @NonNull TextSeekBar sixthSlider,
                                        @NonNull ImageView firstImage,
                                        @NonNull ImageView secondImage, @NonNull TestKoloroTextureView textureView,
                                        @NonNull TextSeekBar seventhSlider, @NonNull TextSeekBar eighthSlider,
                                        @NonNull TextSeekBar ninthSlider, @NonNull TextSeekBar tenthSlider,
                                        @NonNull TextSeekBar eleventhSlider, @NonNull TextSeekBar twelfthSlider,
                                        @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
                                        @NonNull TextSeekBar thirteenthSlider) {
        this.rootView = rootView;
        this.firstSlider = firstSlider;
        this.secondSlider = secondSlider;
        this.thirdSlider = thirdSlider;
        this.fourthSlider = fourthSlider;
        this.fifthSlider = fifthSlider;
        this.sixthSlider = sixthSlider;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.textureView = textureView;
        this.seventhSlider = seventhSlider;
        this.eighthSlider = eighthSlider;
        this.ninthSlider = ninthSlider;
        this.tenthSlider = tenthSlider;
        this.eleventhSlider = eleventhSlider;
        this.twelfthSlider = twelfthSlider;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.thirteenthSlider = thirteenthSlider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

  @NonNull
  public static FsActivityTestKoloroBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FsActivityTestKoloroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflated root as the return value; a non-null parent still shapes its
    // LayoutParams.
    View root = inflater.inflate(R.layout.fs_activity_test_koloro, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FsActivityTestKoloroBinding bind(@NonNull View rootView) {
    // Ids are passed in constructor order, not slider-number order, so seventh_slider follows
    // texture_view and thirteenth_slider follows third_label.
    return new FsActivityTestKoloroBinding((LinearLayout) rootView, rootView.findViewById(R.id.first_slider), rootView.findViewById(R.id.second_slider), rootView.findViewById(R.id.third_slider), rootView.findViewById(R.id.fourth_slider), rootView.findViewById(R.id.fifth_slider), rootView.findViewById(R.id.sixth_slider), rootView.findViewById(R.id.first_image), rootView.findViewById(R.id.second_image), rootView.findViewById(R.id.texture_view), rootView.findViewById(R.id.seventh_slider), rootView.findViewById(R.id.eighth_slider), rootView.findViewById(R.id.ninth_slider), rootView.findViewById(R.id.tenth_slider), rootView.findViewById(R.id.eleventh_slider), rootView.findViewById(R.id.twelfth_slider), rootView.findViewById(R.id.first_label), rootView.findViewById(R.id.second_label), rootView.findViewById(R.id.third_label), rootView.findViewById(R.id.thirteenth_slider));
  }
}
