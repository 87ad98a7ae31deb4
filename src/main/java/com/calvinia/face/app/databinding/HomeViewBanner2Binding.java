package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.feature.home.homeview.banner2.HomeRecyclerView;
import com.calvinia.face.app.view.AppUIBoldTextView;
import com.calvinia.face.app.view.MyImageView;

/**
 * Holds direct references to the views of the second home banner layout, so callers reach each
 * child without repeated lookups. Every field is set once in the constructor and never reassigned.
 */
public final class HomeViewBanner2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bannerBackground;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final MyImageView imageFirst;

  @NonNull
  public final MyImageView imageSecond;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final MyImageView imageFourth;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final HomeRecyclerView recyclerFirst;

  @NonNull
  public final HomeRecyclerView recyclerSecond;

  @NonNull
  public final HomeRecyclerView recyclerThird;

  @NonNull
  public final AppUIBoldTextView titleText;

  /**
   * Parameters are assigned to fields in the order they are declared. Since several share a type,
   * such as three HomeRecyclerView and three MyImageView arguments, swapping two at a call site
   * still compiles but binds the wrong view.
   */
  public HomeViewBanner2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bannerBackground, @NonNull CardView cardView,
      @NonNull ImageView imageCover, @NonNull MyImageView imageFirst,
      @NonNull MyImageView imageSecond, @NonNull ImageView imageThird,
      @NonNull MyImageView imageFourth, @NonNull RelativeLayout container,
      @NonNull HomeRecyclerView recyclerFirst, @NonNull HomeRecyclerView recyclerSecond,
      @NonNull HomeRecyclerView recyclerThird, @NonNull AppUIBoldTextView titleText) {
    this.rootView = rootView;
    this.bannerBackground = bannerBackground;
    this.cardView = cardView;
    this.imageCover = imageCover;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.imageFourth = imageFourth;
    this.container = container;
    this.recyclerFirst = recyclerFirst;
    this.recyclerSecond = recyclerSecond;
    this.recyclerThird = recyclerThird;
    this.titleText = titleText;
  }

  /**
   * Returns the ConstraintLayout passed as rootView, the view a caller attaches or inflates into
   * its parent.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
