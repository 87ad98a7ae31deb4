/*
 * Final step of the cartoon pipeline. On success it copies the source, segment, output and server
 * paths into an EditPathParam on the task and notifies it on the main thread. Any other result
 * shows error 9.
 */
package app.editserver.cartoon;

import android.graphics.Bitmap;

import app.album.facerecognition.callbacks.ResultHelper;
import app.editserver.result.EditPathParam;
import app.util.ThreadUtils;

import java.util.UUID;

import prilaren.com.pack.bean.CartoonCallback;

public class CartoonResultCallback implements CartoonCallback {

    public final BackgroundFilterCallback owner;
    public final Bitmap bitmap;
    public final String savedPath;

    public CartoonResultCallback(BackgroundFilterCallback owner, Bitmap bitmap, String savedPath) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.savedPath = savedPath;
    }

    @Override
    public void onCallback(Object o, int result) {
        String resultPath = (String) o;
        // Recycled before the result is checked, so humanBitmap is unusable after this call
        // whatever the outcome.
        bitmap.recycle();
        owner.task.debugTaskResultCode = 9;
        if (result == 1) {
            // A new random id is stored before the five copies below are made.
            ResultHelper.cacheFolderId = UUID.randomUUID().getLeastSignificantBits();
            EditPathParam pathParam = new EditPathParam();
            pathParam.sourcePath = ResultHelper.downloadToCache(owner.task.sourcePath);
            pathParam.humanSegPath = ResultHelper.downloadToCache(owner.imagePath);
            pathParam.humanSegKoloroPath = ResultHelper.downloadToCache(savedPath);
            pathParam.sourceForServerPath = ResultHelper.downloadToCache(owner.task.imagePath);
            pathParam.resultForServerPath = ResultHelper.downloadToCache(owner.task.cartoonParam.resultPath);
            owner.task.pathParam = pathParam;
            // The result is delivered on the main thread, after the task's state is set to 11 and
            // its debug code to 10.
            ThreadUtils.postOnMainThread(() -> {
                owner.task.debugTaskResultCode = 10;
                owner.task.cartoonParam.stage = 11;
                owner.task.notifyResult();
            }, 0L);
        } else {
            owner.task.showErrorDialog(9);
        }
    }
}
