package app.album.listener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.album.AlbumActivity;

public class AlbumScrollListener extends RecyclerView.OnScrollListener {

    public final AlbumActivity activity;

    public AlbumScrollListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int firstPosition = activity.gridLayoutManager.findFirstVisibleItemPosition();
        View view = activity.gridLayoutManager.findViewByPosition(firstPosition);
        // 列表已滚动的距离
        int offset;
        if (view == null) {
            offset = 0;
        } else {
            int itemHeight = view.getHeight();
            // Assumes every row has the same height as the first visible item, plus one spacing
            // between rows.
            int rowCount = firstPosition / activity.gridLayoutManager.getSpanCount();
            int totalHeight = rowCount * (itemHeight + AlbumActivity.itemSpacing);
            // Scrolled distance is rows above times row height, plus how far the first visible
            // item has moved past the top.
            offset = totalHeight - view.getTop();
        }

        // Skip when at the top and the bar is already unshifted, so no redundant move happens.
        if (offset == 0 && activity.binding.topBar.getTranslationY() == 0) {
            return;
        }

        int headerHeight = -activity.binding.headerBar.getTop() - offset;
        // Clamped at zero so the top bar is never pushed below its resting place.
        headerHeight = Math.min(headerHeight, 0);

        int bottomHeight = activity.binding.bottomBar.getHeight();
        int value2 = -activity.binding.headerBar.getTop() + bottomHeight;

        // 根据滚动距离移动顶部栏，最多移到 value2 处
        int targetHeight = Math.max(headerHeight, value2);

        activity.moveTopBar(targetHeight);
    }
}
