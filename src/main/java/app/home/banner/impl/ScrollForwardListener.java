/*
 * Registered on the icon strip. Every onScrolled delta, whether from a drag or a programmatic
 * scroll, is applied unchanged to the bottom bar, dy included.
 */
package app.home.banner.impl;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Forwards the icon strip's scroll delta to the bottom bar. */
public class ScrollForwardListener extends RecyclerView.OnScrollListener {
    public final HomeBannerController controller;

    public ScrollForwardListener(HomeBannerController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        controller.bottomBar.scrollBy(dx, dy);
    }
}
