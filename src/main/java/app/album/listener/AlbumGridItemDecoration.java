/*
 * Spaces the cells of a four-column album grid: every row after the first gets a top gap of
 * AlbumActivity.SPACING_PX, and each row's horizontal gaps are shared out so all cells lose the
 * same width.
 */
package app.album.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.album.AlbumActivity;

// 每个item的间隔为itemSpacing
public class AlbumGridItemDecoration extends RecyclerView.ItemDecoration {

    public final AlbumActivity activity;

    public AlbumGridItemDecoration(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int spacing = AlbumActivity.SPACING_PX;
        int spanCount = 4;
        int position = parent.getChildAdapterPosition(view);
        // 上间隔
        if (position >= spanCount) {
            outRect.top = spacing;
        }

        // 按网格的列数划分
        int column = position % spanCount;
        // For example, with spacing 8, the columns get left/right offsets of 0/6, 2/4, 4/2 and
        // 6/0, so each cell gives up 6 px.
        outRect.left = (int) (((float) spacing) * column / spanCount);
        outRect.right = (int) (((float) spacing) * (spanCount - column - 1) / spanCount);
    }
}
