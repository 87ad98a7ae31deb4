/*
 * Spaces the cells of a three-column photo grid: every row after the first gets a top gap of
 * AlbumAddActivity.itemSpacing, and each row's horizontal gaps are shared out so all cells lose
 * the same width.
 */
package app.album.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.album.AlbumAddActivity;

// 每个item的间隔为itemSpacing
public class AlbumAddGridItemDecoration extends RecyclerView.ItemDecoration {

    public final AlbumAddActivity activity;

    public AlbumAddGridItemDecoration(AlbumAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int spacing = AlbumAddActivity.itemSpacing;
        int spanCount = 3;
        int position = parent.getChildAdapterPosition(view);
        // 上间隔
        if (position >= spanCount) {
            outRect.top = spacing;
        }

        // 按网格的列数划分
        int column = position % spanCount;
        // For example, with spacing 9, column 0 gets left 0 and right 6, column 1 gets 3 and 3,
        // and column 2 gets 6 and 0, so each cell gives up 6 px in total.
        outRect.left = (int) (((float) spacing) * column / spanCount);
        outRect.right = (int) (((float) spacing) * (spanCount - column - 1) / spanCount);
    }
}
