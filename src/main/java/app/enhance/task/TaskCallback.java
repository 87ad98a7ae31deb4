package app.enhance.task;

import android.graphics.Bitmap;

/**
 * What an enhance task tells its listener: the pictures it starts from, its stages, its results
 * (basic true for the upscale pass, false for the face pass), and onCancelled() when it is
 * cancelled or cannot run.
 */
public interface TaskCallback {
    void onSrcSelected(Bitmap source, Bitmap extra, boolean checkResult, int enhanceType, boolean first, String format);

    void onTransCounted(boolean opaque);

    /** A stage ended; done is false when it produced nothing. */
    void notifyProgressOfStage(boolean done);

    void onCancelled();

    void onStageStarted();

    void onStageFinished();

    void onSrcConverted(Bitmap result, boolean basic, String format);

    void onSrcSaved(String path, boolean basic, String format);

    void onProgressUpdated(String text);
}
