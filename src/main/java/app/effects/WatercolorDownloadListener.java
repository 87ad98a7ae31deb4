/*
 * A download listener that holds every argument of a watercolor request, so the render can resume
 * once the download ends. Progress is forwarded as a fraction, and FAIL reports null with -1. Any
 * other state unzips the package and calls applyWatercolor with the saved arguments.
 */
package app.effects;

import android.graphics.Bitmap;

import app.download.DownloadHelper;
import app.download.DownloadState;
import prilaren.com.pack.bean.FilterCallback;
import prilaren.com.pack.bean.Watercolor;

public class WatercolorDownloadListener implements DownloadHelper.ProgressListener {
    public final WatercolorProcessor processor;
    public final FilterCallback callback;
    public final Watercolor watercolor;
    public final float colorValue;
    public final float outlineValue;
    public final Bitmap bitmap;
    public final boolean recycleBitmap;

    public WatercolorDownloadListener(WatercolorProcessor processor, FilterCallback callback, Watercolor watercolor, float colorValue, float outlineValue, Bitmap bitmap, boolean recycleBitmap) {
        this.processor = processor;
        this.callback = callback;
        this.watercolor = watercolor;
        this.colorValue = colorValue;
        this.outlineValue = outlineValue;
        this.bitmap = bitmap;
        this.recycleBitmap = recycleBitmap;
    }

    @Override
    public void update(String url, long progress, long total, DownloadState state) {
        if (state == DownloadState.ING) {
            // The 1f forces float division, so 512 of 2048 bytes gives 0.25. A total of 0 yields
            // Infinity or NaN rather than an exception.
            if (callback != null) callback.onProgress(1f * progress / total);
        } else if (state == DownloadState.FAIL) {
            if (callback != null) callback.onCallback(null, -1);
        } else {
            watercolor.unZipFile();
            processor.applyWatercolor(watercolor, colorValue, outlineValue, bitmap, recycleBitmap, callback);
        }
    }
}
