/*
 * On each scroll, estimates the grid's scrolled distance from the first visible item. From that
 * distance it computes a position for the header bar llAlbumButtons, relative to its top and the
 * bottom of rlTips, and hands it to AlbumActivity.updateLayoutForOffset.
 */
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

        int firstPosition = activity.layoutManager.findFirstVisibleItemPosition();
        View view = activity.layoutManager.findViewByPosition(firstPosition);
        // 列表已滚动的距离
        int offset;
        if (view == null) {
            offset = 0;
        } else {
            int itemHeight = view.getHeight();
            int rowCount = firstPosition / activity.layoutManager.getSpanCount();
            // Every row is taken to be as tall as the first visible view plus SPACING_PX; for
            // example, position 8 with 4 spans is row 2, so 100 px items with spacing 10 give 220,
            // and a top of -30 makes the offset 250.
            int totalHeight = rowCount * (itemHeight + AlbumActivity.SPACING_PX);
            offset = totalHeight - view.getTop();
        }

        // Skips the update when the list is at the top and the bar is not translated.
        if (offset == 0 && activity.binding.llAlbumButtons.getTranslationY() == 0) {
            return;
        }

        int headerHeight = -activity.binding.llAlbumButtons.getTop() - offset;
        headerHeight = Math.min(headerHeight, 0);

        int bottomHeight = activity.binding.rlTips.getBottom();
        int value2 = -activity.binding.llAlbumButtons.getTop() + bottomHeight;

        // 根据滚动距离移动顶部栏，最多移到 value2 处
        int targetHeight = Math.max(headerHeight, value2);

        // The value is -top - offset capped at 0, then raised to at least -top + rlTips bottom.
        activity.updateLayoutForOffset(targetHeight);
    }
}
