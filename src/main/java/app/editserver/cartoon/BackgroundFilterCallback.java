/*
 * Receives the segmented human bitmap from a CartoonTask's filter step and starts the final
 * composite. It frees the source bitmap when the filter returned a new one and saves the human
 * image to a temp file. It then allocates a white ARGB output of the same size and gives a
 * CartoonOutputCallback a background bitmap to draw. CartoonResultCallback later receives the
 * finished output and the saved human path.
 */
package app.editserver.cartoon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;

import app.data.BitmapUtils;
import app.download.DownloadHelper;
import app.effects.BackgroundLoadListener;
import app.effects.CartoonOutputCallback;
import app.effects.CartoonResources;
import app.util.AssetHelper;

import java.io.File;
import java.io.IOException;

import prilaren.com.pack.bean.CartoonGroup;
import prilaren.com.pack.bean.FilterCallback;

public class BackgroundFilterCallback implements FilterCallback {

    public final CartoonResources cartoonEngine;
    public final CartoonTask task;
    public final CartoonGroup.CartoonItem item;
    public final Bitmap sourceBitmap;
    public final int filterParam;
    public final String imagePath;

    public BackgroundFilterCallback(CartoonTask task, Bitmap sourceBitmap, CartoonResources cartoonEngine
            , CartoonGroup.CartoonItem items, String imagePath, int filterParam) {
        this.task = task;
        this.sourceBitmap = sourceBitmap;
        this.cartoonEngine = cartoonEngine;
        this.item = items;
        this.imagePath = imagePath;
        this.filterParam = filterParam;
    }

    @Override
    public void onCallback(Object o, int result) {
        Bitmap humanBitmap = (Bitmap) o;
        // Marks that the filter result arrived; CartoonResultCallback later moves this to 9 and
        // then 10.
        task.debugTaskResultCode = 8;
        // A result of -1 reports error 9 and leaves both bitmaps untouched.
        if (result == -1) {
            task.showErrorDialog(9);
        } else {
            // Recycle only when the filter made a new bitmap. If it returned the source object
            // itself, recycling would destroy the image used below.
            if (humanBitmap != sourceBitmap) {
                if (sourceBitmap != null) {
                    sourceBitmap.recycle();
                }
            }
            // The human image is written to its temp name plus _2; CartoonResultCallback copies
            // this path into humanSegKoloroPath.
            String imagePath2 = BitmapUtils.tempPath("human") + "_2";
            BitmapUtils.saveBitmap(humanBitmap, imagePath2);
            CartoonResultCallback resultCallback = new CartoonResultCallback(this, humanBitmap, imagePath2);
            Bitmap outBitmap;
            try {
                outBitmap = Bitmap.createBitmap(humanBitmap.getWidth(), humanBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                resultCallback.onCallback(null, -1);
                e.printStackTrace();
                return;
            }
            Canvas canvas = new Canvas(outBitmap);
            // 白色底色
            canvas.drawColor(-1);
            CartoonOutputCallback outputCallback = new CartoonOutputCallback(cartoonEngine, item, filterParam
                    , resultCallback, canvas, humanBitmap, outBitmap);
            // 背景来源: 原图 / assets / 本地文件 / 下载
            try {
                // An empty background uses the task's source photo scaled to 1024. Otherwise a
                // bundled asset wins over a local file, and the file is downloaded only when
                // neither exists.
                if (TextUtils.isEmpty(item.background)) {
                    cartoonEngine.deliverBitmap(BitmapUtils.decodeScaled(task.sourcePath, 1024.0F), outputCallback);
                } else if (AssetHelper.assetExists(CartoonResources.appContext, "cartoon_res/background/" + item.background)) {
                    cartoonEngine.deliverBitmap(BitmapFactory.decodeStream(
                            CartoonResources.appContext.getAssets().open("cartoon_res/background/" + item.background)),
                            outputCallback);
                } else if (new File(CartoonGroup.getResourcePath("background/" + item.background)).exists()) {
                    cartoonEngine.deliverBitmap(BitmapFactory.decodeFile(
                            CartoonGroup.getResourcePath("background/" + item.background)), outputCallback);
                } else {
                    DownloadHelper.getInstance().download(item.background,
                            item.getResourceUrl("background/" + item.background),
                            CartoonGroup.getResourcePath("background/" + item.background),
                            new BackgroundLoadListener(cartoonEngine, outputCallback, item));
                }
            } catch (IOException | OutOfMemoryError e) {
                // A failed open or decode still calls deliverBitmap, with null, so the output
                // callback is always invoked.
                cartoonEngine.deliverBitmap(null, outputCallback);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgress(float progress) {

    }
}
