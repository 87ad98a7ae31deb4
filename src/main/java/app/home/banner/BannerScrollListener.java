/*
 * Copies scroll callbacks into a NoneDragRecyclerView's public fields: each horizontal delta is
 * added to scrollState, and each new scroll state is stored in touchMode.
 */
package app.home.banner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.home.homeview.banner.NoneDragRecyclerView;

public class BannerScrollListener extends RecyclerView.OnScrollListener {

    public final NoneDragRecyclerView recyclerView;

    public BannerScrollListener(NoneDragRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // The dx values are summed, so moves of 30 and then -10 leave scrollState 20 higher.
        this.recyclerView.scrollState += dx;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        this.recyclerView.touchMode = newState;
    }
}
