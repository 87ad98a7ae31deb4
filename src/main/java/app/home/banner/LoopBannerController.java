/*
 * Drives a two-list home banner built on HomeBannerSetup: a draggable main list that snaps one
 * page at a time and an icon strip that cannot be dragged. The main list's selected flag marks a
 * user drag in progress. It is set on DRAGGING, cleared on IDLE, and read by the fling handler and
 * by icon taps. On a fling, the offset change since the last idle state decides whether to move
 * one page forward, move one page back or stay. Autoplay is then rescheduled and the background
 * reloaded.
 */
package app.home.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.feature.home.homeview.banner.BannerLayoutManager;
import com.calvinia.face.app.feature.home.homeview.banner.NoneDragRecyclerView;

import app.data.EventLogger;
import app.home.banner.base.HomeBannerSetup;

public class LoopBannerController extends HomeBannerSetup<NoneDragRecyclerView, View> {

    /**
     * The main layout manager's scrollOffset, saved each time the main list goes idle;
     * onFlingSettle measures the drag from it.
     */
    public float lastOffset;

    public LoopBannerController(Context context, ViewBinding binding,
                                NoneDragRecyclerView mainRecycler, NoneDragRecyclerView iconRecycler,
                                ImageView loadingImg, View bgView) {
        super(context, binding, mainRecycler, iconRecycler, loadingImg, bgView);
    }


    @Override
    public void loadBackground() {
        super.loadBackground();
    }

    @Override
    public void setupDisplayRecycler() {
        super.setupDisplayRecycler();
        // Icon taps turn drag off while their scroll runs, and the IDLE state turns it back on.
        this.mainRecycler.setEnableDrag(true);
        // The snap helper settles the main list on a single page after each scroll.
        PagerSnapHelper pageSnapHelper = new PagerSnapHelper();
        pageSnapHelper.attachToRecyclerView(this.mainRecycler);
    }

    @Override
    public void setupIconRecycler() {
        super.setupIconRecycler();
        this.iconRecycler.setEnableDrag(false);
    }

    @Override
    public void setupListeners() {
        // Display taps are forwarded and logged only when an outer itemClickListener is set.
        this.displayAdapter.itemListener = (position, item) -> {
            if (this.itemClickListener != null) {
                this.itemClickListener.onItemAction(position, item);
                EventLogger.logHomeEffectClick();
            }
        };

        this.mainRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
                // Selected marks a drag by the user; onFlingSettle acts only while it is set, and
                // icon taps are ignored during it.
                if (state == RecyclerView.SCROLL_STATE_DRAGGING &&
                        !mainRecycler.isSelected()) {
                    mainRecycler.setSelected(true);
                } else if (state == RecyclerView.SCROLL_STATE_SETTLING) {
                    Log.w("LoopBannerController", "onScrollStateChanged: ");
                } else if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    mainRecycler.setEnableDrag(true);
                    if (mainRecycler.isSelected()) {
                        mainRecycler.setSelected(false);
                    }
                    // Saving the idle offset gives the next fling its starting point.
                    lastOffset = ((BannerLayoutManager) mainLayoutManager).scrollOffset;
                }
            }
        });
        mainRecycler.setOnFlingCallback(this::onFlingSettle);

        this.iconAdapter.itemListener = (position, iconItem) -> {
            // Icon taps are dropped within 500 ms of lastScrollTime, while the icon strip is
            // smooth scrolling, or while the main list is being dragged.
            if (System.currentTimeMillis() - this.lastScrollTime < 500L) {
                return;
            }
            if (((BannerLayoutManager) (this.iconLayoutManager)).isSmoothScrolling() ||
                    this.mainRecycler.isSelected()) {
                return;
            }

            EventLogger.logHomeIconClick();

            // Tapping the icon already shown opens it; any other icon scrolls the main list there,
            // restarts autoplay and reloads the background.
            if (position == this.currentPosition) {
                if (this.itemClickListener != null) {
                    this.itemClickListener.onItemAction(position, iconItem);
                }
            } else {
                this.mainRecycler.setEnableDrag(false);
                this.scrollToItem(position);
                this.scheduleAutoPlay();
                loadBackground();
            }
        };
    }

    public void onFlingSettle(int velocity) {
        if (this.mainRecycler.isSelected()) {
            int count = this.itemCount();
            BannerLayoutManager layoutManager = (BannerLayoutManager) this.mainLayoutManager;

            float currentOffset = (layoutManager).scrollOffset;
            // The drag is measured in item spans: with a span of 400 and an offset moving from
            // 1200 to 1320, the ratio is 0.3, so the list moves one page forward.
            float moveRatio = (currentOffset - lastOffset) / layoutManager.getItemSpan();

            // Switch one page when the drag passed 20% of an item
            int moveCount = 0;
            if (moveRatio > 0.2f) {
                moveCount = 1;
            } else if (moveRatio < -0.2f) {
                moveCount = -1;
            }
            // Adding count before the modulo wraps both ends: with 5 items, position 4 plus 1
            // becomes 0, and position 0 minus 1 becomes 4.
            moveCount = (moveCount + this.currentPosition + count) % count;

            this.scrollToItem(moveCount);
            this.scheduleAutoPlay();
            EventLogger.logHomeSwipe();
            loadBackground();
        }
    }
}
