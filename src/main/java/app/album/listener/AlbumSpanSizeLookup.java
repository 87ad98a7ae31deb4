/*
 * Span-size rule for the album grid: getSpanSize returns 1 for every position, whatever its view
 * type, so each item fills exactly one column.
 */
package app.album.listener;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calvinia.face.app.feature.album.AlbumActivity;

// 每一项都占一格
public class AlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final AlbumActivity activity;

    public AlbumSpanSizeLookup(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        activity.adapter.getItemViewType(position);
        return 1;
    }
}
