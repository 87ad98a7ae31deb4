/*
 * Download listener for exposure packs. It forwards progress as a fraction and reports a failure
 * as null with code -1. On completion it unzips the pack and runs ExposureManager.applyExposure
 * with the captured percents, bitmap and recycle flag.
 */
package app.effects;

import android.graphics.Bitmap;

import app.download.DownloadHelper;
import app.download.DownloadState;
import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.bean.FilterCallback;

public class ExposureDownloadListener implements DownloadHelper.ProgressListener {

    public final ExposureManager owner;
    public final FilterCallback callback;
    public final Exposure exposure;
    public final float percent;
    public final float percent1;
    public final Bitmap bitmap;
    public final boolean recycle;

    public ExposureDownloadListener(ExposureManager owner, FilterCallback callback, Exposure exposure, float percent, float percent1, Bitmap bitmap, boolean recycle) {
        this.owner = owner;
        this.callback = callback;
        this.exposure = exposure;
        this.percent = percent;
        this.percent1 = percent1;
        this.bitmap = bitmap;
        this.recycle = recycle;
    }

    @Override
    public void update(String key, long current, long total, DownloadState state) {
        if (state == DownloadState.ING) {
            // Float division, so 250 of 1000 bytes gives 0.25, and a total of 0 gives Infinity or
            // NaN instead of throwing.
            if (callback != null) callback.onProgress(1.0f * current / total);
        } else if (state == DownloadState.FAIL) {
            if (callback != null) callback.onCallback(null, -1);
        } else {
            // Unzipping must come first, because applyExposure reads the lookup and mask images
            // from exposure.getFileDir().
            exposure.unZipFile();
            owner.applyExposure(exposure, percent, percent1, bitmap, recycle, callback);
        }
    }

}
