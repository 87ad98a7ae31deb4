/*
 * Hands an image processor's result to the task's enhance step, using the original bitmap when the
 * result is null.
 */
package app.cartoon.task;

import android.graphics.Bitmap;

import app.model.ImageProcessor;

public class BitmapResultListener implements ImageProcessor.ResultCallback {

    public final CartoonTask task;
    public final Bitmap bitmap;

    public BitmapResultListener(CartoonTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void onResult(Bitmap bitmap) {
        if (bitmap == null) {
            task.runEnhance(this.bitmap);
        } else {
            task.runEnhance(bitmap);
            // The original is freed only after the new bitmap is passed on.
            this.bitmap.recycle();
        }
    }
}
