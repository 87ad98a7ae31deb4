/*
 * Holds one static formula; for example, interpolate(3, 1, 2, 5) = (3 - 1) * 2 + 5 = 9.
 */
package app.common;

/**
 * Small maths of the filters.
 */
public class MathUtils {

    /** (a - b) * t + c: a point on the line through (b, c) with slope t, taken at a. */
    public static float interpolate(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }
}
