/*
 * Holds four values of a 2D transform taken apart, starting at identity: both scales are 1 and
 * both skews are 0.
 */
package app.util;

/**
 * A 2D transform taken apart: the scale along x and y, and the rotation of the x axis (skewX) and
 * of the y axis (skewY), in degrees.
 */
public class AffineTransform {
    public double scaleX = 1.0;
    public double scaleY = 1.0;
    public double skewX;
    public double skewY;
}
