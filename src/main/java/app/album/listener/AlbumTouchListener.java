/*
 * Shared, stateless touch listener that passes each event to AlbumActivity.blockTouch and returns
 * true, so the touched view's own onTouchEvent never receives it.
 */
package app.album.listener;

import android.view.MotionEvent;
import android.view.View;

import com.calvinia.face.app.feature.album.AlbumActivity;

public final class AlbumTouchListener implements View.OnTouchListener {
    public static final AlbumTouchListener INSTANCE = new AlbumTouchListener();

    private AlbumTouchListener() {}

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        AlbumActivity.blockTouch(view, motionEvent);
        return true;
    }
}
