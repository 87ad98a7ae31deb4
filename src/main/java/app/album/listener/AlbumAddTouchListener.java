/*
 * Shared touch listener that passes each event to AlbumAddActivity.blockTouch and then returns
 * true, so the event counts as consumed and the view's own onTouchEvent does not get it.
 */
package app.album.listener;

import android.view.MotionEvent;
import android.view.View;

import com.calvinia.face.app.feature.album.AlbumAddActivity;

public final class AlbumAddTouchListener implements View.OnTouchListener {
    /**
     * The class holds no state, so this single instance can serve any number of views.
     */
    public static final AlbumAddTouchListener INSTANCE = new AlbumAddTouchListener();

    private AlbumAddTouchListener() { }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        AlbumAddActivity.blockTouch(view, motionEvent);
        return true;
    }
}
