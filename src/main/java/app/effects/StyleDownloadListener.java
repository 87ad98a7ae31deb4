package app.effects;

import android.graphics.Bitmap;

import app.download.DownloadHelper;
import app.download.DownloadState;
import prilaren.com.pack.bean.ArtStyle;
import prilaren.com.pack.bean.FilterCallback;

/**
 * Download listener for art style models. It forwards progress as a fraction of bytes and reports
 * a failure as null with code -1. On completion it runs ArtStyleManager.applyStyle on the captured
 * bitmap, so the caller's callback receives the styled result.
 */
public class StyleDownloadListener implements DownloadHelper.ProgressListener {

    public final ArtStyleManager manager;
    public final FilterCallback callback;
    public final ArtStyle style;
    public final Bitmap bitmap;

    public StyleDownloadListener(ArtStyleManager manager, FilterCallback callback, ArtStyle style, Bitmap bitmap) {
        this.manager = manager;
        this.callback = callback;
        this.style = style;
        this.bitmap = bitmap;
    }

    @Override
    public void update(String key, long current, long total, DownloadState state) {
        if (state == DownloadState.ING) {
            // Float division: 250 of 1000 bytes gives 0.25.
            if (callback != null) callback.onProgress(1.0f * current / total);
        } else if (state == DownloadState.FAIL) {
            if (callback != null) callback.onCallback(null, -1);

        } else {
            // Any state other than ING or FAIL counts as done. applyStyle reads the model from
            // style.getModelPath(), so the download has to have written the model there.
            manager.applyStyle(style, bitmap, callback);
        }
    }

}
