/*
 * Keeps width and height as integers; floatValue divides in float, so 16:9 gives 1.7778 and height
 * 0 gives Infinity.
 */
package app.export.util;

/**
 * A width-to-height ratio kept as two whole numbers.
 */
public class AspectRatio {
    public final int width;
    public final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public float floatValue() {
        return width * 1f / height;
    }
}
