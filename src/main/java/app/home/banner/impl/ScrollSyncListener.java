package app.home.banner.impl;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.home.homeview.banner.BannerLayoutManager;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeRecyclerView;

/**
 * Bidirectional synchronisation between the main banner stack and the icon navigation strip.
 *
 * <p>The two recyclers share the same logical position but have different scroll pixels, different
 * layout managers, and different item widths. We therefore drive an "active" flag so only one side
 * moves at a time; the other side is slaved to its fraction-of-item offset.
 */
public class ScrollSyncListener extends RecyclerView.OnScrollListener {
    public final HomeBannerController controller;
    public final HomeRecyclerView ownRecycler;
    public final HomeRecyclerView otherRecycler;
    public final BannerLayoutManager layoutManager;
    public final BannerLayoutManager otherLayoutManager;
    public ScrollSyncCallback callback;
    /** Suppresses scroll forwarding while this side scrolls itself programmatically. */
    public boolean syncing;
    /** True from the centring smooth scroll until the flags are reset after the snap. */
    public boolean snapPending;
    public boolean settling;
    /** Makes a touch on a resting, active recycler run the idle handler even when centred. */
    public boolean forceSnap;
    public int scrollState;
    public float savedOffset;
    /** Whether the recycler was still moving when the current touch went down. */
    public boolean wasScrolling;


    public ScrollSyncListener(HomeBannerController controller, HomeRecyclerView ownRecycler, HomeRecyclerView otherRecycler, BannerLayoutManager layoutManager, BannerLayoutManager otherLayoutManager) {
        this.controller = controller;
        this.ownRecycler = ownRecycler;
        this.otherRecycler = otherRecycler;
        this.layoutManager = layoutManager;
        this.otherLayoutManager = otherLayoutManager;
        // Flags the layout manager as taking part in synchronisation.
        layoutManager.scrollSynced = true;
    }

    /**
     * Centres the nearest page; snapPending makes the next idle state call finishSnap instead of
     * snapping again.
     */
    public final void snapToCenter() {
        snapPending = true;
        int k = layoutManager.getCenterPosition();
        controller.currentPosition = k;
        ownRecycler.smoothScrollToPosition(k);
        controller.loadBackground();
    }

    /**
     * Jumps both recyclers exactly onto the current position and resumes auto play from now.
     */
    public final void finishSnap() {
        controller.autoPlayStartTime = System.currentTimeMillis();
        float offset = layoutManager.scrollOffset;
        if (isActiveRecycler()) {
            controller.activeRecycler = null;
        }
        // syncing blocks onScrolled from copying the programmatic jump to the other recycler.
        syncing = true;
        int centered = controller.currentPosition;
        ownRecycler.scrollToPosition(centered);
        otherRecycler.scrollToPosition(centered);
        ownRecycler.setSelected(false);
        otherRecycler.setSelected(false);
        syncing = false;
        controller.scheduleAutoPlay();
        if (callback != null) {
            callback.onSnapComplete();
        }

        // Flags are cleared one frame later so scroll events caused by the jump still see the
        // pending state.
        ownRecycler.post(this::resetFlags);
    }

    /** Align without triggering another round of scroll-sync messages between the two recyclers. */
    public void scrollToSilently(int pos) {
        float offset = layoutManager.scrollOffset;
        syncing = true;
        ownRecycler.stopScroll();
        ownRecycler.scrollToPosition(pos);
        ownRecycler.setSelected(false);
        syncing = false;
        ownRecycler.post(() -> {
            snapPending = false;
            settling = false;
        });
    }

    public boolean isScrolling() {
        return scrollState != RecyclerView.SCROLL_STATE_IDLE;
    }

    public boolean isBusy() {
        return snapPending || settling;
    }

    public boolean isActiveRecycler() {
        return controller.activeRecycler == ownRecycler;
    }

    public final boolean isCentered() {
        BannerLayoutManager mgr = layoutManager;
        View child = mgr.findViewByPosition(mgr.getCenterPosition());
        boolean centered;
        if (child != null) {
            float leftEdge = child.getX();
            float centerX = leftEdge + (child.getWidth() * 0.5f);
            // Centred means the child's centre lies within 1 px of the recycler's centre.
            centered = Math.abs(centerX - (ownRecycler.getWidth() * 0.5f)) < 1.0f;
        } else {
            // If the centre child is not laid out, the saved offset is compared with a whole
            // number of item spans through integer truncation.
            int savedInt = (int) savedOffset;
            int spanInt = (int) mgr.getItemSpan();
            centered = (float) savedInt / spanInt == savedInt / spanInt;
        }
        return centered;
    }

    public void saveOffset() {
        savedOffset = layoutManager.scrollOffset;
    }

    public void resetFlags() {
        snapPending = false;
        settling = false;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        scrollState = newState;
        // Only the active side reacts, so the slaved recycler never starts its own snap.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && isActiveRecycler()) {
            if (snapPending) {
                ownRecycler.post(this::finishSnap);
            } else if (ownRecycler.isSelected()) {
                settling = true;
                ownRecycler.post(this::snapToCenter);
            } else {
                ownRecycler.post(this::finishSnap);
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (isActiveRecycler() && !syncing && ownRecycler.isSelected()) {
            boolean draggedMeaningfully = true;
            // A slow settling scroll of 5 px or less is stopped instead of copied, ending a drift
            // that would barely move.
            if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && !snapPending && Math.abs(dx) <= 5) {
                ownRecycler.stopScroll();
                draggedMeaningfully = false;
            }
            if (draggedMeaningfully) {
                RecyclerView other = otherRecycler;
                BannerLayoutManager mgr = layoutManager;
                // Offset is converted to a fraction of items, e.g. 1.5 spans on the main recycler
                // moves the icon strip to 1.5 of its own spans.
                float ratio = mgr.scrollOffset / mgr.getItemSpan();
                other.scrollBy((int) (otherLayoutManager.getItemSpan() * ratio - otherLayoutManager.scrollOffset), 0);
            }
        }
    }

    public interface ScrollSyncCallback {
        void onSnapComplete();
    }

}
