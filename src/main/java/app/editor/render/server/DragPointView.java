/*
 * Lets one finger drag a point whose coordinates are fractions of the view's width and height, and
 * reports each change to a DragListener. A press records the touch position and calls onDragStart.
 * Each move of more than one pixel shifts the point by the pixel delta and calls onDrag, passing
 * the same shared PointF every time.
 */
package app.editor.render.server;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 单指拖动一个点，点坐标按视图宽高归一化
 */
public class DragPointView extends ContextView {
    public static final String TAG = DragPointView.class.getSimpleName();
    public interface DragListener{
        void onDragStart();

        void onDrag(PointF point);
    }

    public DragPointView(Context context) {
        super(context);
    }

    public PointF lastTouch = new PointF(0, 0);
    /**
     * Starts at a fixed normalized position. An axis changes only while its new value stays inside
     * the bounds checked in onTouchEvent.
     */
    public PointF point = new PointF(0.84765625f, 0.84765625f);

    public DragListener listener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when the view is disabled, when two or more pointers are down, or when
        // there is no listener leaves the event unconsumed.
        if (!isEnabled()) {
            return false;
        }

        if (event.getPointerCount() >= 2) {
            return false;
        }

        if (listener == null) {
            return false;
        }

        PointF touch = new PointF(event.getX(), event.getY());

        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = touch;
                listener.onDragStart();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouch is only updated after a step is taken, so moves of at most 1 px on
                // both axes add up until one of them passes the threshold.
                if (Math.abs(event.getX() - lastTouch.x) <= 1 && Math.abs(event.getY() - lastTouch.y) <= 1) {
                    break;
                }

                float dx = event.getX() - lastTouch.x;
                float dy = event.getY() - lastTouch.y;
                // Example: width 400, point.x 0.5 and dx 40 give (200+40)/400 = 0.6. A zero width
                // gives NaN or infinity, which the range check rejects.
                float tempX = (point.x * getWidth() + dx) / getWidth();
                float tempY = (point.y * getHeight() + dy) / getHeight();
                if (-0.13390625f <= tempX && tempX <= 1.1339062f) {
                    point.x = tempX;
                }
                if (-0.13390625f <= tempY && tempY <= 1.1339062f) {
                    point.y = tempY;
                }
                listener.onDrag(point);

                lastTouch = new PointF(event.getX(), event.getY());
                break;
            default:
                break;
        }
        return true;
    }
}
