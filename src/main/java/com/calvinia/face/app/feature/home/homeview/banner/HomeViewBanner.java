/*
 * Inflates the home_view_banner layout into this view and hands its parts to HomeViewBannerBase.
 * getViewBinding packs the views into a BannerViews, and getILoopBannerController wraps both
 * recyclers, the cover image and the divider in a LoopBannerController. getILoopBannerController
 * reads binding, which only getViewBinding assigns, so it must be called after getViewBinding.
 */
package com.calvinia.face.app.feature.home.homeview.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.HomeViewBannerBinding;
import com.calvinia.face.app.feature.home.homeview.banner.base.HomeViewBannerBase;

import app.home.banner.LoopBannerController;
import app.home.banner.base.AutoPlayControl;

public class HomeViewBanner extends HomeViewBannerBase {

    public HomeViewBannerBinding binding;

    protected HomeViewBanner(@NonNull Context context) {
        super(context);
    }

    @Override
    public BannerViews getViewBinding() {
        // The layout is inflated with attachToRoot false and added explicitly, so rootView is the
        // layout's own root, which HomeViewBannerBinding.bind expects.
        View rootView = LayoutInflater.from(context).inflate(R.layout.home_view_banner, this, false);
        addView(rootView);
        binding = HomeViewBannerBinding.bind(rootView);
        return new BannerViews(
                binding.recyclerSecond, binding.imageIcon, binding.cardView, binding.container,
                binding.imageBackground, binding.titleText, null, null
        );
    }

    @Override
    public AutoPlayControl getILoopBannerController() {
        return new LoopBannerController(
                context, binding,
                binding.recyclerFirst,
                binding.recyclerSecond,
                binding.imageCover,
                binding.divider
        );
    }
}
