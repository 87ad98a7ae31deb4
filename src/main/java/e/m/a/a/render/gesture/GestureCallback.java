/*
 * Receives scroll deltas, fling velocities, touch-down points and clicks, each returning a
 * boolean.
 */
package e.m.a.a.render.gesture;

public interface GestureCallback {
    boolean onScroll(float dx, float dy);

    boolean onFling(float velocityX, float velocityY);

    boolean onDown(float x, float y);

    boolean onClick();
}
