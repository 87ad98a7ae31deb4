/*
 * Concrete banner that adds a bottom bar recycler and keeps the display strip, icon strip and
 * bottom bar on one position. Two ScrollSyncListeners mirror each strip's scroll onto the other.
 * Each strip's ScrollSyncInterceptor records whether that strip was resting when touched, and the
 * tap handlers ignore taps unless it was and no scroll is recent or animating. Icon strip deltas
 * are forwarded to the bottom bar, which also jumps to currentPosition after every snap. A
 * listener forwards scrolls and snaps only while activeRecycler equals its strip.
 */
package app.home.banner.impl;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.databinding.HomeViewBanner2Binding;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeRecyclerView;

import app.core.DelayedTask;
import app.data.EventLogger;
import app.home.listener.HomeToonRepository;
import app.home.banner.base.HomeBannerSetup;
import app.util.ScreenUtils;

public class HomeBannerController extends HomeBannerSetup<HomeRecyclerView, HomeRecyclerView> {
    public RecyclerView activeRecycler;
    /**
     * Set by the auto-play task just before scrolling; cleared one message after the main strip
     * next goes idle.
     */
    public boolean autoAdvancing;
    /** When a finger last went down on one of the strips. */
    public long lastTouchTime;
    public ScrollSyncListener mainSync, iconSync;
    /**
     * Note the order: bottomBar comes before backgroundView here, the reverse of the superclass
     * constructor.
     */
    public HomeBannerController(Context context, ViewBinding binding, HomeRecyclerView mainRecycler, HomeRecyclerView iconRecycler, HomeRecyclerView bottomBar, ImageView backgroundView) {
        super(context, binding, mainRecycler, iconRecycler, backgroundView, bottomBar);
    }

    @Override
    public void start() {
        super.start();
        iconRecycler.scrollToPosition(currentPosition);
        mainRecycler.scrollToPosition(currentPosition);
        bottomBar.scrollToPosition(currentPosition);
    }

    @Override
    public void stop() {
        // Repeats the base resets instead of calling super.stop(), then clears activeRecycler and
        // realigns every strip. scrollToSilently keeps those jumps from being mirrored onto the
        // other strip.
        autoPlaying = false;
        autoPlayStartTime = -1;
        activeRecycler = null;
        bottomBar.stopScroll();
        bottomBar.scrollToPosition(currentPosition);
        mainSync.scrollToSilently(currentPosition);
        iconSync.scrollToSilently(currentPosition);
    }

    @Override
    public void loadBackground() {
        super.loadBackground();
    }

    @Override
    public void scheduleAutoPlay() {
        super.scheduleAutoPlay();
    }

    @Override
    public DelayedTask createAutoPlayTask() {
        return new DelayedTask(autoPlayStartTime = System.currentTimeMillis()) {
            @Override
            public void run() {
                if (delayMillis != autoPlayStartTime) return;
                if (itemCount() < 2) return;
                if (mainRecycler.isSelected()) return;

                // Unlike the base task, this marks the scroll as automatic before starting it.
                autoAdvancing = true;
                scrollToItem((currentPosition + 1) % itemCount());
                scheduleAutoPlay();
                loadBackground();
            }
        };
    }

    @Override
    public void setupDisplayRecycler() {
        super.setupDisplayRecycler();
    }

    @Override
    public void setupIconRecycler() {
        // Base setup must run first, because the bottom bar copies the icon adapter's itemWidth
        // and the icon layout manager's itemSpacing and then receives the icon strip's scroll
        // deltas.
        super.setupIconRecycler();

        int itemWidth = iconAdapter.itemWidth;
        int itemSpacing = iconLayoutManager.itemSpacing;

        bottomBar.setAdapter(
                new BottomBarAdapter(items, itemWidth, ScreenUtils.dpToPx(8)));
        ScaleFadeLayoutManager bottomBarLayoutManager = new ScaleFadeLayoutManager(context, LinearLayoutManager.HORIZONTAL);
        bottomBarLayoutManager.itemSpacing = itemSpacing;
        bottomBarLayoutManager.maxScale = 1.25f;
        bottomBarLayoutManager.itemWidth = itemWidth;
        bottomBar.setLayoutManager(bottomBarLayoutManager);
        bottomBar.setEnableDrag(false);

        iconRecycler.addOnScrollListener(new ScrollForwardListener(this));
    }

    @Override
    public void setupListeners() {
        // Each listener takes its own strip first, so mainSync mirrors main scrolls onto the icon
        // strip and iconSync does the reverse.
        ScrollSyncListener mainSync = this.mainSync =
                new ScrollSyncListener(this, mainRecycler, iconRecycler, mainLayoutManager, iconLayoutManager);
        ScrollSyncListener iconSync = this.iconSync =
                new ScrollSyncListener(this, iconRecycler, mainRecycler, iconLayoutManager, mainLayoutManager);
        ScrollSyncInterceptor mainRecyclerInterceptor =
                new ScrollSyncInterceptor(mainSync, iconSync);
        ScrollSyncInterceptor iconRecyclerInterceptor =
                new ScrollSyncInterceptor(iconSync, mainSync);
        mainRecycler.addOnScrollListener(mainSync);
        mainRecycler.setOnInterceptCallback(mainRecyclerInterceptor);
        iconRecycler.addOnScrollListener(iconSync);
        iconRecycler.setOnInterceptCallback(iconRecyclerInterceptor);

        mainRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Posting defers the reset until this idle dispatch is over, so other listeners
                // handling the same event still see autoAdvancing set.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && autoAdvancing) {
                    mainRecycler.post(() -> autoAdvancing = false);
                }
            }
        });

        /* keeps the bottom bar in step once a swipe has settled */
        ScrollSyncListener.ScrollSyncCallback syncCallback = new ScrollSyncListener.ScrollSyncCallback() {
            @Override
            public void onSnapComplete() {
                // Saving both offsets marks the strips as resting; ScrollSyncInterceptor compares
                // against these values on the next touch.
                bottomBar.scrollToPosition(currentPosition);
                EventLogger.logEvent("\u4e3b\u9875_\u5de6\u53f3\u6ed1\u52a8", "1.0");
                mainSync.saveOffset();
                iconSync.saveOffset();
            }
        };
        ((ScrollSyncListener) mainSync).callback = syncCallback;
        ((ScrollSyncListener) iconSync).callback = syncCallback;


        /* handles main banner clicks */
        displayAdapter.itemListener = (pos, item) ->
                onBannerClick(mainRecyclerInterceptor, pos, item);

        /* handles icon banner selections */
        iconAdapter.itemListener = (pos, item) ->
                onBannerSettled(iconRecyclerInterceptor, pos, item);

        /* cover click passes the repository's item with position -1 */
        HomeViewBanner2Binding view = (HomeViewBanner2Binding) binding;
        view.ivAdd.setOnClickListener(v -> {
            if(itemClickListener != null){
                itemClickListener.onItemAction(-1, HomeToonRepository.getInstance().getDefaultItem());
            }
        });
    }

    public void onBannerSettled(ScrollSyncInterceptor scrollSyncInterceptor, int pos, HomeToonItem item) {
        // E.g. with lastScrollTime at 1000 and a tap at 1300, 300 < 400 and the tap is ignored. A
        // false lastResult means the strip was moving when touched.
        if (System.currentTimeMillis() - lastScrollTime < 400 || iconLayoutManager.isSmoothScrolling() || mainLayoutManager.isSmoothScrolling() || !scrollSyncInterceptor.lastResult) {
            return;
        }
        EventLogger.logHomeIconClick();
        // Tapping the icon that is already centred opens it; any other icon becomes the new
        // target.
        if (pos == currentPosition) {
            if (itemClickListener != null) {
                itemClickListener.onItemAction(pos, item);
            }
        } else {
            // The auto-play task returns while the main strip is selected, so both strips are
            // deselected before the jump.
            mainRecycler.setSelected(false);
            iconRecycler.setSelected(false);
            scrollToItem(pos);
            loadBackground();
            // Re-stamps auto-play, cancelling any older task, so the next advance comes 4000 ms
            // after this jump.
            scheduleAutoPlay();
        }
    }

    public void onBannerClick(ScrollSyncInterceptor scrollSyncInterceptor, int pos, HomeToonItem item) {
        // Same gate as icon taps but with a 600 ms window; the click is logged only when a
        // listener exists.
        if (System.currentTimeMillis() - lastScrollTime < 600 ||
                mainLayoutManager.isSmoothScrolling() ||
                iconLayoutManager.isSmoothScrolling() || !scrollSyncInterceptor.lastResult) {
            return;
        }

        if (itemClickListener != null) {
            itemClickListener.onItemAction(pos, item);
            EventLogger.logHomeEffectClick();
        }
    }
}
