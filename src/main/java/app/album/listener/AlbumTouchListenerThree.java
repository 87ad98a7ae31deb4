/*
 * Single shared touch listener with no state: each event goes to AlbumActivity.blockTouch and is
 * consumed by returning true, so the view's own touch handling never runs.
 */
package app.album.listener;

import android.view.MotionEvent;
import android.view.View;

import com.calvinia.face.app.feature.album.AlbumActivity;

public final class AlbumTouchListenerThree implements View.OnTouchListener {
    public static final AlbumTouchListenerThree INSTANCE = new AlbumTouchListenerThree();

    private AlbumTouchListenerThree() { }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        AlbumActivity.blockTouch(view, motionEvent);
        return true;
    }
}
