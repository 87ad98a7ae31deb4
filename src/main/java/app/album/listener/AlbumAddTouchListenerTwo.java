package app.album.listener;

import android.view.MotionEvent;
import android.view.View;

import com.calvinia.face.app.feature.album.AlbumAddActivity;

public final class AlbumAddTouchListenerTwo implements View.OnTouchListener {
    public static final AlbumAddTouchListenerTwo INSTANCE = new AlbumAddTouchListenerTwo();

    private AlbumAddTouchListenerTwo() { }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        AlbumAddActivity.blockTouch(view, motionEvent);
        // Returning true consumes every event, so nothing behind this listener sees the touch
        // after blockTouch.
        return true;
    }
}
