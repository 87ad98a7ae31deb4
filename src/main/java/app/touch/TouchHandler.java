/*
 * Turns a stream of MotionEvents into small changes of one Matrix. Each event is compared with the
 * remembered position, finger distance and angle, and only the difference is posted onto the
 * matrix, so the transform builds up across gestures. ACTION_DOWN starts a drag, a second finger
 * switches to pinch mode, and lifting a finger switches back to dragging from a remaining finger.
 */
package app.touch;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * Turns touches into a transform: one finger moves, two fingers scale and rotate about their
 * midpoint. The result accumulates in matrix; a disabled handler ignores touches.
 */
public class TouchHandler {

    public final Context context;
    public final Matrix matrix = new Matrix();
    public boolean enabled = true;
    /** Whether the handle's main circle is drawn by the renderer that shows it. */
    public boolean drawMainCircle = true;

    private float lastX, lastY;
    /**
     * Distance and angle between pointers 0 and 1 at the last pinch event; they are only read
     * while pinching.
     */
    private float lastDistance, lastAngle;
    /**
     * Set when a second finger goes down and cleared on any finger up or a new down; it picks the
     * MOVE branch.
     */
    private boolean pinching;

    public TouchHandler(Context context) {
        this.context = context;
    }

    /** Applies the event to matrix; false when disabled. */
    public boolean handleTouch(MotionEvent event) {
        if (!enabled) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                pinching = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                    lastX = (event.getX(0) + event.getX(1)) / 2f;
                    lastY = (event.getY(0) + event.getY(1)) / 2f;
                    pinching = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    // The midpoint's movement pans, and scale and rotation pivot about the new
                    // midpoint. For example, fingers going from 100 px to 150 px apart scale by
                    // 1.5, and an angle going from 10° to 40° rotates by 30°.
                    float midX = (event.getX(0) + event.getX(1)) / 2f, midY = (event.getY(0) + event.getY(1)) / 2f;
                    float d = distance(event), a = angle(event);
                    matrix.postTranslate(midX - lastX, midY - lastY);
                    // Skipped when the last distance was 0, where the ratio would be infinite or
                    // NaN.
                    if (lastDistance > 0) matrix.postScale(d / lastDistance, d / lastDistance, midX, midY);
                    matrix.postRotate(a - lastAngle, midX, midY);
                    lastX = midX;
                    lastY = midY;
                    lastDistance = d;
                    lastAngle = a;
                } else if (!pinching) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger carries on moving from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // If pointer 0 lifts, dragging resumes from pointer 1; any other lift, a third
                // finger's too, resumes from pointer 0.
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                pinching = false;
                break;
            default:
                break;
        }
        // Every event counts as consumed while enabled, even those the switch ignores.
        return true;
    }

    private static float distance(MotionEvent event) {
        // Only pointers 0 and 1 are measured; further fingers have no effect on the pinch.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // Direction from pointer 0 to pointer 1, turned into degrees because postRotate takes
        // degrees.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
