/*
 * Waits for a cartoon background download to finish, decodes the background file and passes it to
 * CartoonResources.deliverBitmap. deliverBitmap calls the callback and then recycles the bitmap. A
 * failed download or a failed decode delivers null, which deliverBitmap reports as code -1.
 */
package app.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.download.DownloadHelper;
import app.download.DownloadState;
import prilaren.com.pack.bean.CartoonCallback;
import prilaren.com.pack.bean.CartoonGroup;

public class BackgroundLoadListener implements DownloadHelper.ProgressListener {

    public final CartoonResources owner;
    public final CartoonCallback callback;
    public final CartoonGroup.CartoonItem item;

    public BackgroundLoadListener(CartoonResources owner, CartoonCallback callback, CartoonGroup.CartoonItem item) {
        this.owner = owner;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void update(String key, long current, long total, DownloadState state) {
        // Progress ticks are ignored, so the callback hears only the final outcome.
        if (state == DownloadState.ING) {
            // progress is not reported
        } else if (state == DownloadState.FAIL) {
            owner.deliverBitmap(null, callback);

        } else {
            // Any state other than ING or FAIL is treated as a finished download.
            try {
                final String filePath = CartoonGroup.getResourcePath("background/" + item.background);
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                owner.deliverBitmap(bitmap, callback);
            } catch (OutOfMemoryError | Exception e) {
                owner.deliverBitmap(null, callback);
                e.printStackTrace();
            }
        }
    }
}
