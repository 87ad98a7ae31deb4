/*
 * Supplies HomeViewBannerBase with the views and HomeBannerController of the second banner layout.
 */
package com.calvinia.face.app.feature.home.homeview.banner2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.HomeViewBanner2Binding;
import com.calvinia.face.app.feature.home.homeview.banner.base.HomeViewBannerBase;

import app.home.banner.base.AutoPlayControl;
import app.home.banner.impl.HomeBannerController;

public class HomeViewBanner2 extends HomeViewBannerBase {
    public HomeViewBanner2Binding binding;

    public HomeViewBanner2(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setContentHidden(boolean hidden) {
        // INVISIBLE keeps the VIP button's space in the layout.
        binding.ivHomeVip.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public BannerViews getViewBinding() {
        // Runs from the base class's field initializer before this constructor's body; binding
        // keeps the value set here because the field has no initializer.
        View view = LayoutInflater.from(context).inflate(R.layout.home_view_banner2, this, false);
        addView(view);
        HomeViewBanner2Binding binding = HomeViewBanner2Binding.bind(view);
        this.binding = binding;
        return new BannerViews(binding.rvIcons, binding.ivShade, binding.cardDisplayEffect, binding.rlTopBar, binding.btnSetting, binding.tvAppName, binding.ivAdd, binding.ivHomeVip);
    }

    @Override
    public AutoPlayControl getILoopBannerController() {
        // Relies on binding set by getViewBinding, which the base class calls first.
        return new HomeBannerController(context, binding, binding.rvDisplayEffect, binding.rvIcons, binding.rvBottomBar, binding.ivBg);
    }

}
