/*
 * Keeps one shared cache of decoded bitmaps keyed by resource id, so presets reuse a bitmap
 * instead of decoding it again.
 */
package app.gpu.basic.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import app.data.BitmapUtils;

public class BitmapCache {

    public static final BitmapCache shared = new BitmapCache();

    public SparseArray<Bitmap> bitmaps = new SparseArray<>();

    public Bitmap loadBitmap(Context ctx, int id) {
        Bitmap b = bitmaps.get(id);
        // A recycled bitmap can no longer be drawn, so it is decoded again and replaces the old
        // entry under the same id.
        if (b == null || b.isRecycled()) {
            b = BitmapUtils.decodeResource(ctx, id);
            bitmaps.put(id, b);
        }
        return b;
    }
}
