/*
 * Takes a cartoon bitmap and scales it to the item's frame. It draws the bitmap and then the mask
 * onto the supplied canvas, and saves output to the external cache dir under a millisecond
 * timestamp name. The saved file path goes to the wrapped callback. A null or recycled input, or
 * running out of memory while scaling, is reported as null with code -1.
 */
package app.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;

import app.util.FileUtils;
import prilaren.com.pack.bean.CartoonCallback;
import prilaren.com.pack.bean.CartoonGroup;

public class CartoonOutputCallback implements CartoonCallback {

    public final CartoonResources owner;
    public final CartoonGroup.CartoonItem item;
    public final int size;
    public final CartoonCallback callback;
    public final Canvas canvas;
    public final Bitmap mask;
    public final Bitmap output;

    public CartoonOutputCallback(CartoonResources owner, final CartoonGroup.CartoonItem item, int width, CartoonCallback callback, Canvas canvas, Bitmap mask, Bitmap output) {
        this.owner = owner;
        this.item = item;
        this.size = width;
        this.callback = callback;
        this.canvas = canvas;
        this.mask = mask;
        this.output = output;
    }

    @Override
    public void onCallback(final Object loaded, int code) {
        Bitmap bmp = (Bitmap) loaded;
        try {
            if (bmp == null || bmp.isRecycled()) {
                callback.onCallback(null, -1);
                return;
            }

            // rect entries 2 and 3 are width and height as fractions of size. With size 1000 and
            // rect values 0.5 and 0.8 the bitmap becomes 500x800; with no rect it is size by size.
            // Filtering is off.
            if (item.rect != null) {
                bmp = Bitmap.createScaledBitmap(
                        bmp,
                        (int) (size * item.rect.get(2)),
                        (int) (size * item.rect.get(3)),
                        false
                );
            } else {
                bmp = Bitmap.createScaledBitmap(bmp, size, size, false);
            }
        } catch (OutOfMemoryError error) {
            callback.onCallback(null, -1);
            error.printStackTrace();
            return;
        }

        // Order matters: the cartoon is drawn first and the mask on top, both at the origin.
        canvas.drawBitmap(bmp, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, null);
        // save out bitmap
        String fileName = CartoonResources.appContext.getExternalCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis();
        FileUtils.saveBitmap(output, fileName);
        // output is recycled after saving, so a given output bitmap supports only one call. The
        // result travels as the file path, together with the incoming code.
        output.recycle();
        callback.onCallback(fileName, code);
    }

}
