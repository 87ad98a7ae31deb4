/*
 * Holds two Android Matrix objects and the image's pixel size; matrix can be replaced, while
 * savedMatrix always stays the same object.
 */
package app.util;

import android.graphics.Matrix;

/**
 * The matrices of a touch-transformed image: matrix is where the image started, savedMatrix where
 * the gestures have moved it; width and height are the image's size.
 */
public class ImageMatrix {
    public Matrix matrix = new Matrix();
    public final Matrix savedMatrix = new Matrix();
    public int width;
    public int height;
}
