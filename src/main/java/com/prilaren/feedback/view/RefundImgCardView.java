/*
 * Rounded card with 6 dp corners and no shadow, holding one ImageView that fills it with centre
 * crop and loads a path or URL through Glide.
 */
package com.prilaren.feedback.view;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import json.util.DensityUtils;

public class RefundImgCardView extends CardView {

    public Context context;
    public ImageView imageView;

    public RefundImgCardView(@NonNull Context context) {
        super(context, null, 0);
        this.context = context;
        setRadius(DensityUtils.dpToPx(6.0f));
        setCardElevation(0f);

        imageView = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);
    }

    public void setImgPath(String imgPath) {
        // Glide.with(imageView) ties the request to the view's host lifecycle, and into(imageView)
        // cancels any earlier request on the same view, so a repeated call simply replaces the
        // image.
        Glide.with(imageView).load(imgPath).into(imageView);
    }
}
