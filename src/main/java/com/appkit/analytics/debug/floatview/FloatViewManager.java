/*
 * Holds the float window's service, window manager, layout params and views in a singleton created
 * on first use. A drag moves the window by the finger's travel between touch events.
 */
package com.appkit.analytics.debug.floatview;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of the float window of FloatViewService, which builds them; a drag moves the window.
 */
public class FloatViewManager {

    public static FloatViewManager instance;

    public Service service;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public LinearLayout floatLayout;
    public TextView titleView;
    public TextView displayView;

    private float lastX, lastY;

    @SuppressLint("ClickableViewAccessibility")
    public final View.OnTouchListener touchListener = (v, event) -> {
        // On a move, the window shifts by the raw screen distance since the previous event: going
        // from (100, 200) to (110, 195) adds 10 to x and -5 to y.
        if (event.getAction() == MotionEvent.ACTION_MOVE && windowManager != null) {
            layoutParams.x += (int) (event.getRawX() - lastX);
            layoutParams.y += (int) (event.getRawY() - lastY);
            windowManager.updateViewLayout(floatLayout, layoutParams);
        }
        // Every event, the down included, records the position, so the first move is measured from
        // where the finger landed.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Consuming every event keeps move events arriving after the down.
        return true;
    };

    public static synchronized FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values: 10 dp at density 2.75 is 27.5 +
        // 0.5, which gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
