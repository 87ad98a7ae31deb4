/*
 * A plain mutable pair of pixel dimensions, both zero until set.
 */
package app.gl.model;

/**
 * A width and height in pixels.
 */
public class Size {
    public int width;
    public int height;
}
