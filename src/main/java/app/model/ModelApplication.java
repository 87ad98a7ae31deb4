/*
 * Keeps app-wide settings for the enhance step and makes sure the upscale model file is on disk.
 * getModelPath resolves the file under the external files directory, falls back to internal
 * storage, and creates the folder. isModelReady and ensureModel test that path, and when the file
 * is absent ensureModel downloads the model there and reports true or false through the callback.
 * appContext must be set before any of these methods is called.
 */
package app.model;

import android.app.Application;
import android.content.Context;

import app.util.ToastUtils;
import app.util.UrlUtils;
import app.download.ResultCallback;
import app.download.DownloadHelper;
import app.download.DownloadState;

import java.io.File;

public class ModelApplication extends Application {
    public static boolean initialized = false;
    public static int modelVersion = 0;
    public static Context appContext;
    /** The memory class the enhance step plans with; 0 or less (but -1) makes it ask the system. */
    public static int memoryClass;
    /** Whether the enhance step uses models bundled in the assets instead of downloaded ones. */
    public static boolean useBundledModels;

    public static boolean isModelReady() {
        return new File(getModelPath()).exists();
    }

    public static void ensureModel(final ResultCallback callback) {
        // Any existing file counts as ready; its size and content are not checked.
        if (new File(getModelPath()).exists()) {
            callback.onResult(true);
            return;
        }
        String srcUrl = "machine/cn_remini/waifu2x_anime_3_fp16_enc.mnn";
        DownloadHelper instance = DownloadHelper.getInstance();
        instance.download(UrlUtils.buildVersionedUrl(srcUrl), UrlUtils.buildVersionedUrl(srcUrl), getModelPath(), new DownloadHelper.ProgressListener() {
            @Override
            public void update(String url, long bytesRead, long contentLength, DownloadState state) {
                // Other states, such as progress updates, are ignored, so the callback hears only
                // the outcome.
                if (state == DownloadState.SUCCESS) {
                    ToastUtils.prepare();
                    if (callback != null) callback.onResult(true);
                } else if (state == DownloadState.FAIL) {
                    ToastUtils.prepare();
                    if (callback != null) callback.onResult(false);
                }
            }
        });
    }

    public static String getModelPath() {
        File modelDir = appContext.getExternalFilesDir("machine/cn_remini/");
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal storage.
        if (modelDir == null) {
            modelDir = new File(appContext.getFilesDir(), "machine/cn_remini/");
        }
        File modelFile = new File(modelDir, "waifu2x_anime_3_fp16_enc.mnn");
        // mkdirs creates the folder so the download has a place to write; its result is not
        // checked.
        if (modelFile.getParentFile() != null) {
            modelFile.getParentFile().mkdirs();
        }
        return modelFile.getAbsolutePath();
    }

    public static boolean isCpuOnly() {
        return false;
    }

}
