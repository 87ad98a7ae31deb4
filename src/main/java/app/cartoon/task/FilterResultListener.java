/*
 * Handles a filter's output bitmap for a cartoon task. A code of -1 reports failure 9; otherwise
 * the bitmap is saved to a temporary file, an EditPathParam is built from the task's paths and the
 * task's result is delivered on the main thread.
 */
package app.cartoon.task;

import android.graphics.Bitmap;

import app.album.facerecognition.callbacks.ResultHelper;

import app.editserver.result.EditPathParam;

import app.util.ThreadUtils;

import app.data.BitmapUtils;

import java.util.UUID;

import prilaren.com.pack.bean.FilterCallback;

public class FilterResultListener implements FilterCallback {

    public final CartoonTask task;
    public final Bitmap sourceBitmap;

    public FilterResultListener(CartoonTask task, Bitmap sourceBitmap) {
        this.task = task;
        this.sourceBitmap = sourceBitmap;
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onCallback(Object result, int code) {
        Bitmap bitmap = (Bitmap) result;
        task.debugTaskResultCode = 8;
        if (code == -1) {
            task.reportFailure(9);
        } else {
            // The source is recycled only when the filter returned a different bitmap, because
            // recycling the same object would free the pixels that are about to be saved.
            if (bitmap != sourceBitmap && sourceBitmap != null) {
                sourceBitmap.recycle();
            }
            String fileName = BitmapUtils.tempPath("human") + "_2";
            BitmapUtils.saveBitmap(bitmap, fileName);
            // Each successful result stores a fresh random id in the shared static cacheFolderId.
            ResultHelper.cacheFolderId = UUID.randomUUID().getLeastSignificantBits();
            EditPathParam param = new EditPathParam();
            param.sourcePath = task.sourcePath;
            param.humanSegPath = task.enhancePath;
            param.humanSegKoloroPath = fileName;
            param.sourceForServerPath = task.imagePath;
            param.resultForServerPath = task.taskData.resultPath;
            task.pathParam = param;
            // Posting with zero delay delivers the result on the main thread after this callback
            // returns, once pathParam is already set.
            ThreadUtils.postOnMainThread(() -> {
                task.debugTaskResultCode = 10;
                task.taskData.stage = 11;
                CartoonTask.deliverResult(task);
            }, 0L);
        }
    }
}
