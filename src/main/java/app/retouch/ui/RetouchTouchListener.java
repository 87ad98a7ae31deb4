/*
 * A stateless shared touch listener that passes every event to FaceRetouchActivity.consumeTouch
 * and returns true, so the view it is attached to consumes all touches.
 */
package app.retouch.ui;

import android.view.MotionEvent;
import android.view.View;

import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;

public final class RetouchTouchListener implements View.OnTouchListener {
    public static final RetouchTouchListener instance = new RetouchTouchListener();

    private RetouchTouchListener() {
        super();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        FaceRetouchActivity.consumeTouch(view, motionEvent);
        return true;
    }
}
