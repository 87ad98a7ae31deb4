/*
 * Each intercept first asks whether the own strip is resting, meaning its scrollOffset still
 * equals the offset saved at the last snap. A resting strip that is still active but off centre,
 * or flagged forceSnap, is handed to its listener's idle handler; any other resting strip clears
 * activeRecycler and counts as draggable. A moving strip that is active and already centred has
 * its snap finished here. A moving strip never counts as draggable.
 */
package app.home.banner.impl;

import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.home.homeview.banner2.HomeRecyclerView;

/**
 * Touch intercept callback for one banner recycler. Settles the recycler when it was left
 * off-centre and records whether it was idle, which the click handlers require.
 */
public class ScrollSyncInterceptor implements HomeRecyclerView.InterceptCallback {
    public final HomeBannerController controller;
    public final HomeRecyclerView ownRecycler;
    public final HomeRecyclerView otherRecycler;
    public final ScrollSyncListener ownListener;
    public final ScrollSyncListener otherListener;
    /**
     * Read by the controller's tap handlers, which ignore taps while it is false.
     */
    public boolean lastResult;
    public boolean intercepting;

    public ScrollSyncInterceptor(ScrollSyncListener main, ScrollSyncListener counterpart) {
        controller = main.controller;
        ownRecycler = main.ownRecycler;
        otherRecycler = main.otherRecycler;
        ownListener = main;
        otherListener = counterpart;
    }

    @Override
    public boolean onIntercept(boolean touching) {
        // Resting is tested by exact float equality, so any change since the last saveOffset,
        // however small, counts as moving.
        ScrollSyncListener where = ownListener;
        //  Are we at rest?
        boolean atRest = where.savedOffset == where.layoutManager.scrollOffset;
        boolean dragable;

        if (atRest) {
            // still active but off-centre (or forced): let the idle handler settle it
            if (where.isActiveRecycler() && (!where.isCentered() || where.forceSnap)) {
                where.onScrollStateChanged(where.ownRecycler, RecyclerView.SCROLL_STATE_IDLE);
                dragable = false;
            } else {
                controller.activeRecycler = null;
                dragable = true;
            }
        } else {
            // moving but already centred: finish the snap right away
            if (where.isActiveRecycler() && where.isCentered()) {
                // Same steps as ScrollSyncListener.finishSnap, with syncing set around the jumps
                // so onScrolled does not forward them.
                controller.currentPosition = where.layoutManager.getCenterPosition();
                where.controller.autoPlayStartTime = System.currentTimeMillis();
                float offset = where.layoutManager.scrollOffset;
                if (where.isActiveRecycler())
                    where.controller.activeRecycler = null;
                where.syncing = true;
                int centered = where.controller.currentPosition;
                where.ownRecycler.scrollToPosition(centered);
                where.otherRecycler.scrollToPosition(centered);
                where.ownRecycler.setSelected(false);
                where.otherRecycler.setSelected(false);
                where.syncing = false;
                where.controller.scheduleAutoPlay();
                if (where.callback != null) where.callback.onSnapComplete();
                where.ownRecycler.post(() -> where.resetFlags());
            }
            dragable = false;
        }

        lastResult = dragable;

        // The intercept answer is the intercepting field, which this class only reads.
        return intercepting;
    }
}
