/*
 * Holds a rectangle as a public float origin and size. Its edges and centre come from adding the
 * size, or half of it, to the origin, and each value can be rounded to an int on request. Nothing
 * keeps width or height non-negative.
 */
package app.util;

import android.graphics.PointF;

/**
 * A rectangle as origin and size in floats, with rounded int views of each value.
 */
public class FloatRect {
    public float x;
    public float y;
    public float width;
    public float height;

    public FloatRect() {
    }

    public FloatRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** From {x, y, width, height}, the order a template layer's rect is given in. */
    public FloatRect(float[] rect) {
        this(rect[0], rect[1], rect[2], rect[3]);
    }

    public int xInt() {
        // Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2; the other int views
        // round the same way.
        return Math.round(x);
    }

    public int yInt() {
        return Math.round(y);
    }

    public int wInt() {
        return Math.round(width);
    }

    public int hInt() {
        return Math.round(height);
    }

    public float getLeft() {
        return x;
    }

    public float getTop() {
        return y;
    }

    public float getRight() {
        // For x 10 and width 5.5, the right edge is 15.5.
        return x + width;
    }

    public float getBottom() {
        return y + height;
    }

    public PointF centerPoint() {
        // For x 10, y 20, width 30 and height 8, the centre is (25, 24).
        return new PointF(x + width / 2f, y + height / 2f);
    }

    @Override
    public String toString() {
        return "FloatRect(" + x + ", " + y + ", " + width + ", " + height + ")";
    }
}
