/*
 * Builds the two banner strips for BaseHomeBanner, each with a horizontal BannerLayoutManager and
 * an adapter over the shared items list. The display strip has no scaling or spacing, and the icon
 * strip's centre item scales up to 1.25. setupListeners is left to the subclass and is called
 * after both strips exist.
 */
package app.home.banner.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.feature.home.homeview.banner.BannerLayoutManager;
import com.calvinia.face.app.feature.home.homeview.banner.HomeDisplayAdapter;
import com.calvinia.face.app.feature.home.homeview.banner.HomeIconAdapter;

import app.util.ScreenUtils;
import app.util.TypedMarker;

public abstract class HomeBannerSetup<Rv extends RecyclerView, BottomBar extends View> extends BaseHomeBanner<Rv, BannerLayoutManager, BottomBar> {
    public HomeBannerSetup(Context context, ViewBinding binding, Rv mainRecycler, Rv iconRecycler, ImageView backgroundView, BottomBar bottomBar) {
        super(context, binding, mainRecycler, iconRecycler, backgroundView, bottomBar);
    }

    public void setupDisplayRecycler() {
        mainLayoutManager = new BannerLayoutManager(context, LinearLayoutManager.HORIZONTAL);
        mainLayoutManager.maxScale = 1f;
        mainLayoutManager.itemSpacing = 0;

        displayAdapter = new HomeDisplayAdapter(items);
        displayAdapter.context = context;
        // Gives the display adapter an ItemsCallback bound to this banner.
        displayAdapter.visibilityCallback = new ItemsCallback();

        mainRecycler.setItemAnimator(null);
        mainRecycler.setAdapter(displayAdapter);
        mainRecycler.setLayoutManager(mainLayoutManager);
    }

    public void setupIconRecycler() {
        final int itemSpacing = ScreenUtils.dpToPx(6);
        // Icon cells are 1.3 times as wide as they are tall; if dpToPx(80) returns 240, the width
        // is 240 * 13 / 10 = 312 px.
        final int itemWidth = ScreenUtils.dpToPx(80) * 13 / 10;
        final int itemHeight = ScreenUtils.dpToPx(80);
        // The 100 dp container equals the 80 dp item height times the 1.25 maxScale set below.
        final int containerHeight = ScreenUtils.dpToPx(100);

        // The cast assumes the icon recycler sits in a ConstraintLayout; any other parent makes it
        // throw ClassCastException.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) iconRecycler.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = containerHeight;
        iconRecycler.setLayoutParams(lp);

        iconLayoutManager = new BannerLayoutManager(context, LinearLayoutManager.HORIZONTAL);
        iconLayoutManager.settleDuration = 1000;
        iconLayoutManager.itemSpacing = itemSpacing;
        iconLayoutManager.maxScale = 1.25f;

        iconAdapter = new HomeIconAdapter(items, itemWidth, itemHeight);
        iconRecycler.setItemAnimator(null);
        iconRecycler.setAdapter(iconAdapter);
        iconRecycler.setLayoutManager(iconLayoutManager);
    }

    public abstract void setupListeners();

}
