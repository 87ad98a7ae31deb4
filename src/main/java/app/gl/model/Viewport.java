/*
 * A mutable offset and size, with every field zero until set.
 */
package app.gl.model;

/**
 * The rectangle a program draws into, in pixels of the bound target.
 */
public class Viewport {
    public int x;
    public int y;
    public int width;
    public int height;
}
