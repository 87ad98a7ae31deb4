/*
 * Holds a bitmap with its landmark array, and bounds covering the whole image: origin zero, then
 * width and height.
 */
package app.toon.effect;

import android.graphics.Bitmap;

public class FaceFrame {
    public double[] bounds;
    public float[] landmarks;
    public Bitmap bitmap;

    public FaceFrame(Bitmap bitmap, float[] landmarks) {
        this.bitmap = bitmap;
        this.bounds = new double[]{0, 0, bitmap.getWidth(), bitmap.getHeight()};
        this.landmarks = landmarks;
    }
}
