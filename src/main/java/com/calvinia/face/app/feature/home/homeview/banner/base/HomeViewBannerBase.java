/*
 * Lays out and drives a home-screen banner whose concrete views and auto-play controller come from
 * a subclass. Construction first asks the subclass for its views, then for a controller built on
 * them, then sizes the card, list and shadow margins from the screen height left after fixed bars
 * and a square card. setData hands the items to the controller, starts it and wires item, settings
 * and VIP clicks, each of which acts through the HomeViewCallback's activity. When the context is
 * a LifecycleOwner, the loop also follows that owner's start and stop.
 */
package com.calvinia.face.app.feature.home.homeview.banner.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.MainActivity;
import com.calvinia.face.app.feature.home.homeview.BaseHomeView;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;
import com.calvinia.face.app.feature.setting.SettingActivity;

import app.data.EventLogger;
import app.data.BitmapUtils;
import app.home.listener.HomeToonOpenTask;
import app.home.listener.HomeToonPermissionHandler;
import app.home.listener.HomeViewCallback;
import app.home.listener.PermissionResultHandler;
import app.home.banner.base.AutoPlayControl;
import app.home.banner.base.BaseHomeBanner;
import app.permission.PermissionRequester;
import ui.immersive.util.WindowUtils;
import app.util.ScreenUtils;
import app.vision.SegmentationEngine;

import java.util.List;

public abstract class HomeViewBannerBase extends BaseHomeView implements LifecycleObserver {
    /**
     * Field initializers run in declaration order after the BaseHomeView constructor returns but
     * before this constructor's body, so getViewBinding runs before the subclass constructor; a
     * subclass field set there must have no initializer, or it is reset afterwards.
     */
    public final BannerViews viewBinding = getViewBinding();
    /**
     * Created after viewBinding, so getILoopBannerController may use views set up by
     * getViewBinding; setData casts it to BaseHomeBanner, so it must be one.
     */
    public final AutoPlayControl loopController = getILoopBannerController();


    public HomeViewBannerBase(@NonNull Context context) {
        super(context);
        // With any other context, restartLoop and stopLoop are never called, and the loop only
        // starts in setData.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }

        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        int bottomBarHeight = ScreenUtils.dpToPx(110.0F);
        int dimenBottomBarHeight = ScreenUtils.dpToPx(100.0F);
        int side = ScreenUtils.dpToPx(20.0F);
        int innerW = screenWidth - side * 2;
        int statusBarHeight = WindowUtils.getStatusBarHeight(context);
        int topBarHeight = (int) context.getResources().getDimension(R.dimen.top_bar_height);
        // innerH is the height left after both bottom bar heights, the status and top bars and a
        // square card innerW wide; e.g. 1080x2340 px, dp values of 330, 300 and 60 px, status 75
        // and top bar 150 give innerW 960 and innerH 525.
        int innerH = screenHeight - bottomBarHeight - dimenBottomBarHeight - innerW - statusBarHeight - topBarHeight;
        // 上下边距
        ConstraintLayout.LayoutParams llp = (ConstraintLayout.LayoutParams) viewBinding.cardView.getLayoutParams();
        // Below 30 px the card is narrowed instead, with equal side margins that make its width
        // the height left when 30 is kept; on a 1080x1800 screen with the same bars innerH is -15
        // and leftAndRight is (1080 - 915) / 2 = 82.
        if (innerH < 30) {
            // 上下边距太小
            int leftAndRight = (screenWidth - (screenHeight - bottomBarHeight - dimenBottomBarHeight - 30 - statusBarHeight - topBarHeight)) / 2;
            llp.leftMargin = leftAndRight;
            llp.rightMargin = leftAndRight;
            innerH = 30;
        }
        // The leftover is split by fixed fractions: 0.38 to the list's top margin, 0.3 to the
        // card's and 0.24 to the shadow's bottom margin; innerH 525 gives 199, 157 and 126 after
        // truncation.
        int topMargin = (int) (innerH * 0.38);
        int bottomMargin = (int) (innerH * 0.24);
        llp.topMargin = (int) (innerH * 0.3);
        viewBinding.cardView.setLayoutParams(llp);

        ConstraintLayout.LayoutParams llp1 = (ConstraintLayout.LayoutParams) viewBinding.recyclerView.getLayoutParams();
        llp1.topMargin = topMargin;
        viewBinding.recyclerView.setLayoutParams(llp1);

        // A banner without a shadow view (null) keeps its layout's margins there.
        if (viewBinding.shadowView != null) {
            ConstraintLayout.LayoutParams llp2 = (ConstraintLayout.LayoutParams) viewBinding.shadowView.getLayoutParams();
            llp2.bottomMargin = bottomMargin;
            viewBinding.shadowView.setLayoutParams(llp2);
        }

    }


    /**
     * Items reach the controller before start(); the title and activity title style are applied
     * only with a callback, which must be a HomeViewCallback.
     */
    @Override
    public void setData(List<HomeToonItem> items, Callback callback) {
        // 设置卡通图像
        this.callback = callback;
        ((BaseHomeBanner) loopController).setItems(items);
        loopController.start();
        ((BaseHomeBanner) loopController).itemClickListener = (BaseAdapter.OnItemActionListener<HomeToonItem>) this::onItemClick;
        // 设置标题
        if (this.callback != null) {
            MainActivity.applyTitleStyle(((HomeViewCallback) callback).activity);
            viewBinding.titleView.setText("\u8138\u4f18AI");
        }
        // 设置入口
        viewBinding.settingButton.setOnClickListener(this::onSettingClick);
        if (viewBinding.vipButton != null) {
            viewBinding.vipButton.setOnClickListener(this::onVipClick);
        }
    }

    /**
     * Does nothing until setData has supplied a callback, or when BitmapUtils.isClickAllowed()
     * returns false.
     */
    public void onItemClick(int position, HomeToonItem homeToonItem) {
        if (this.callback == null) {
            return;
        }
        HomeViewCallback callback1 = (HomeViewCallback) this.callback;
        if (BitmapUtils.isClickAllowed()) {
            // Items of type 99 open the purchase screen with argument 3 instead of a toon.
            if (homeToonItem.type == 99) {
                PurchaseActivity.launch(callback1.activity, 3, null);
            } else {
                // 请求读写权限
                callback1.activity.permissionHelper = new PermissionRequester(callback1.activity, new PermissionResultHandler(callback1, new HomeToonOpenTask(callback1, homeToonItem)));
                String[] permissions = {
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                };
                callback1.activity.permissionHelper.checkAndRequest(permissions);
                // The model download starts right after the request is issued, without waiting for
                // its result, with its own handler for the same item.
                SegmentationEngine.downloadCartoonModel(new HomeToonPermissionHandler(callback1, homeToonItem));
            }
        }
    }

    public void onSettingClick(View v) {
        if (this.callback == null) {
            return;
        }
        HomeViewCallback callback1 = (HomeViewCallback) this.callback;
        // Both the activity's readiness and the click check must pass before navigating.
        if (!callback1.activity.isReady() || !BitmapUtils.isClickAllowed()) {
            return;
        }
        Intent intent = new Intent(callback1.activity, SettingActivity.class);
        callback1.activity.startActivity(intent);
        callback1.activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
        EventLogger.logEvent("\u4e3b\u9875_\u8bbe\u7f6e", "1.0");
    }

    public void onVipClick(View v) {
        if (this.callback == null) {
            return;
        }
        HomeViewCallback callback1 = (HomeViewCallback) this.callback;
        if (!callback1.activity.isReady() || !BitmapUtils.isClickAllowed()) {
            return;
        }
        // The VIP entry passes argument 1, while item type 99 passes 3.
        PurchaseActivity.launch(callback1.activity, 1, null);
    }

    @Override
    public View getTopBar() {
        return viewBinding.topBar;
    }


    /**
     * Called through HomeViewBannerBase_LifecycleAdapter on ON_START, resuming the loop that
     * stopLoop halted.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void restartLoop() {
        loopController.start();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stopLoop() {
        loopController.stop();
    }

    /* -------------------- Kids 方法 -------------------- */
    public abstract AutoPlayControl getILoopBannerController();

    /**
     * shadowView and vipButton may be null; the other views are used without checks.
     */
    public abstract BannerViews getViewBinding();


    public static class BannerViews {
        public final RecyclerView recyclerView;
        public final ImageView imageView;
        public final CardView cardView;
        public final View topBar;
        public final View settingButton;
        public final TextView titleView;
        public final ImageView shadowView;
        public final ImageView vipButton;

        public BannerViews(RecyclerView recyclerView, ImageView imageView, CardView cardView, View topBar, View settingButton, TextView titleView, ImageView shadowView, ImageView vipButton) {
            this.recyclerView = recyclerView;
            this.imageView = imageView;
            this.cardView = cardView;
            this.topBar = topBar;
            this.settingButton = settingButton;
            this.titleView = titleView;
            this.shadowView = shadowView;
            this.vipButton = vipButton;
        }
    }

}
