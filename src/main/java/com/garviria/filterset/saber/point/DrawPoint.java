/*
 * Holds a mutable pair of picture units that nodes and control points build on; offset moves it in
 * place.
 */
package com.garviria.filterset.saber.point;

import java.util.Objects;

/**
 * A point of the saber line in units of the picture (0 to 1 across it), the base of its nodes and
 * their control points.
 */
public class DrawPoint {
    public float x;
    public float y;

    public DrawPoint() {
    }

    public DrawPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public DrawPoint(DrawPoint o) {
        this(o.x, o.y);
    }

    public void offset(float dx, float dy) {
        x += dx;
        y += dy;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DrawPoint other = (DrawPoint) obj;
        // Float.compare makes NaN equal to NaN and 0.0 unequal to -0.0, which matches the boxed
        // hash. Because offset changes both values, a point held in a hash set must not be moved.
        return Float.compare(x, other.x) == 0 && Float.compare(y, other.y) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }
}
