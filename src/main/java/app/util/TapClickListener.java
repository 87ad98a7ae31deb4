/*
 * Turns a touch sequence into a click: a release that comes within 800 ms of the press and lies
 * less than 10 pixels from it calls the wrapped OnClickListener. Every event is consumed by
 * returning true, so the view's own click and long-press handling never run.
 */
package app.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public final class TapClickListener implements View.OnTouchListener {

    public final View.OnClickListener clickListener;
    public float downX;
    public float downY;
    public long downTime;

    public TapClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();

        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            downTime = System.currentTimeMillis();
        } else if (action == MotionEvent.ACTION_UP) {
            // 只在一定的时间内抬起，且位移非常小
            long duration = System.currentTimeMillis() - downTime;
            double distance = Math.hypot(x - downX, y - downY);
            // Down at (0,0) and up 300 ms later at (6,8) gives a distance of exactly 10, which is
            // not below 10, so no click fires.
            if (duration < 800 && distance < 10) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                    downTime = 0;
                    downX = downY = 0;
                }
            }
        }
        return true;
    }
}
