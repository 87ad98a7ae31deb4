/*
 * Places every item from a single float, scrollOffset. Each layout pass sets an item's left edge
 * to originX + position * span - scrollOffset and scales it by its distance from originX. All
 * items share the size measured from item 0. Scrolls, jumps and smooth scrolls only change
 * scrollOffset, which stays clamped to 0..maxOffset, and then lay the items out again.
 */
package com.calvinia.face.app.feature.home.homeview.banner;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal carousel: items sit side by side one item span (child width plus itemSpacing) apart,
 * the item at scrollOffset / span is centred, and an item is drawn at maxScale in the centre,
 * shrinking to 1 one span away. scrollOffset is the scroll in pixels from item 0 centred.
 */
public class BannerLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public final Context context;
    /**
     * Only HORIZONTAL enables scrolling; any other value leaves the carousel fixed.
     */
    public final int orientation;
    public float scrollOffset;
    public int itemSpacing;
    public float maxScale = 1f;
    /** Time of a smooth scroll to a position, in ms. */
    public int settleDuration = 300;
    /** Set when the recycler's scrolling is mirrored onto another one. */
    public boolean scrollSynced;

    public int childWidth;
    public int childHeight;
    /** Left and top of the centred item. */
    public int originX;
    public int originY;

    public BannerLayoutManager(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == LinearLayoutManager.HORIZONTAL;
    }

    public float getItemSpan() {
        return childWidth + itemSpacing;
    }

    public int getCenterPosition() {
        if (getItemCount() == 0 || getItemSpan() <= 0) {
            return 0;
        }
        // For example, span 300 and offset 420 give round(1.4) = 1, which is then clamped to the
        // item range.
        int position = Math.round(scrollOffset / getItemSpan());
        return Math.max(0, Math.min(getItemCount() - 1, position));
    }

    /** Scale of an item whose left edge is at x: maxScale at originX, 1 from one span away. */
    public float scaleAt(float x) {
        float span = getItemSpan();
        // The distance is measured in spans and capped at 1. With maxScale 1.2, span 300 and x 150
        // px from originX, the distance is 0.5 and the scale 1.1. A span of 0 gives scale 1.
        float distance = span <= 0 ? 1f : Math.min(1f, Math.abs(x - originX) / span);
        return 1f + (maxScale - 1f) * (1f - distance);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            return;
        }
        // The child size is measured once, from item 0, and then kept, so later layouts reuse it
        // even if items change size.
        if (childWidth == 0) {
            View scrap = recycler.getViewForPosition(0);
            measureChildWithMargins(scrap, 0, 0);
            childWidth = getDecoratedMeasuredWidth(scrap);
            childHeight = getDecoratedMeasuredHeight(scrap);
            recycler.recycleView(scrap);
        }
        // Integer centring: a width of 1080 and a child of 600 give originX 240.
        originX = (getWidth() - childWidth) / 2;
        originY = (getHeight() - childHeight) / 2;
        // Clamping here keeps the offset in range after the item count shrinks or the span
        // changes.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset()));
        layoutItems(recycler);
    }

    public float maxOffset() {
        return (getItemCount() - 1) * getItemSpan();
    }

    public void layoutItems(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        float span = getItemSpan();
        for (int position = 0; position < getItemCount(); position++) {
            float targetOffset = position * span - scrollOffset;
            // Items lying more than one span beyond either edge are skipped. With originX 240,
            // child 600 and span 640, an item at offset -900 has its right edge at -60, which is
            // not below -640, so it is still laid out.
            if (originX + targetOffset + childWidth < -span || originX + targetOffset > getWidth() + span) {
                continue;
            }
            View item = recycler.getViewForPosition(position);
            addView(item);
            measureChildWithMargins(item, 0, 0);
            resetItem(item);
            transformItem(item, targetOffset);
        }
        // Views scrapped at the start of the pass but not reused are recycled. The scrap list is
        // copied first because recycling a scrapped view removes it from that list.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    /** Places the item targetOffset pixels from the centre and scales it. */
    public void transformItem(View item, float targetOffset) {
        int left = (int) (originX + targetOffset);
        layoutDecorated(item, left, originY, left + childWidth, originY + childHeight);
        float scale = scaleAt(originX + targetOffset);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public void resetItem(View item) {
        item.setScaleX(1f);
        item.setScaleY(1f);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0) {
            return 0;
        }
        float target = Math.max(0, Math.min(scrollOffset + dx, maxOffset()));
        // Only the pixels actually moved are returned, which tells RecyclerView that an edge was
        // hit. For example, offset 1900 with maxOffset 1920 and dx 50 consumes 20. The int cast
        // drops any fraction.
        int consumed = (int) (target - scrollOffset);
        scrollOffset += consumed;
        layoutItems(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // The offset is only stored here; requestLayout lets onLayoutChildren clamp it and place
        // the items.
        scrollOffset = position * getItemSpan();
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                // LinearSmoothScroller scrolls by the negated value, so the scroller moves by the
                // item's offset minus scrollOffset, which centres that item.
                return (int) (scrollOffset - getPosition(view) * getItemSpan());
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The speed is set so that the remaining distance takes about settleDuration ms:
                // 300 ms over 600 px gives 0.5 ms per pixel. The distance is at least 1 so there
                // is no division by zero.
                float distance = Math.max(1f, Math.abs(position * getItemSpan() - scrollOffset));
                return settleDuration / distance;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Only the direction's sign is given; the scroller uses it to head toward an item that is
        // not laid out yet.
        return new PointF(Math.signum(targetPosition * getItemSpan() - scrollOffset), 0);
    }
}
