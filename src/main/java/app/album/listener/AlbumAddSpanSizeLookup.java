/*
 * Span-size rule for the add-photo grid: getSpanSize returns 1 for every position, so each item
 * fills one column and a row holds as many items as there are spans.
 */
package app.album.listener;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calvinia.face.app.feature.album.AlbumAddActivity;

// 每一项都占一格
public class AlbumAddSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final AlbumAddActivity activity;

    public AlbumAddSpanSizeLookup(AlbumAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        activity.photoAdapter.getItemViewType(position);
        return 1;
    }
}
