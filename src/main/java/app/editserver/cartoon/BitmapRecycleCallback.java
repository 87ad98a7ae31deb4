/*
 * Receives the processed bitmap and passes it to the task's local cartoon step, falling back to
 * the source bitmap on null; the source is recycled only after a replacement was delivered.
 */
package app.editserver.cartoon;

import android.graphics.Bitmap;

import app.model.ImageProcessor;

public class BitmapRecycleCallback implements ImageProcessor.ResultCallback {

    public final CartoonTask task;
    public final Bitmap bitmap;

    public BitmapRecycleCallback(CartoonTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void onResult(Bitmap finalBitmap) {
        if (finalBitmap == null) {
            task.applyLocalCartoon(bitmap);
        } else {
            task.applyLocalCartoon(finalBitmap);
            bitmap.recycle();
        }
    }
}
