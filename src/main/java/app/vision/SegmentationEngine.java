/*
 * Wraps the native segmentation library for three modes, human, object and cartoon, each with its
 * own init flag and native id (2, 1 and 11). segment chooses a mode under a shared lock. Each mode
 * method lazily passes its two model buffers to SegmentHelper.nativeInit, writes a mask into a new
 * ARGB_8888 bitmap, and then either returns the mask or cuts the original out through it. The
 * object and cartoon models are read from app storage through resolveModelPath, and
 * downloadCartoonModel fetches the cartoon model when it is absent.
 */
package app.vision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.prilaren.jni.segment.SegmentHelper;
import com.prilaren.utils.EncryptShaderUtil;

import ads.core.ModelLocks;
import app.download.DownloadHelper;
import app.download.DownloadState;
import app.download.ResultCallback;
import app.util.ToastUtils;
import app.util.UrlUtils;
import image.format.PixelFormat;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class SegmentationEngine {

    public static SegmentationEngine instance = new SegmentationEngine();

    /**
     * Init flags: 0 means the native model must be loaded before the next run, and 1 means it is
     * loaded. Each cut-out run resets its flag to 0 after disposing.
     */
    public AtomicInteger humanInitState = new AtomicInteger(0);

    public AtomicInteger objInitState = new AtomicInteger(0);


    /**
     * Subfolder used both on disk and in the download URL, joined with the model file names below.
     */
    public static String modelDir = "machine/";

    public static String cartoonModelFile =  "model_cartoon_seg/b98f3671f.dat.bin";

    public static String objModelFile = "model_obj_seg/2c2491d49.dat.bin";

    public AtomicInteger cartoonInitState = new AtomicInteger(0);


    public static String cartoonModelPath() {
       return SegmentationEngine.resolveModelPath(cartoonModelFile);
    }

    public static String cartoonModelUrl() {
        return UrlUtils.buildVersionedUrl(modelDir + cartoonModelFile);
    }


    /**
     * Places the file under the app's external files folder for modelDir, falling back to modelDir
     * inside internal storage when the external folder is null. It creates the parent folders so a
     * download can write there. FaceLandmarkDetector.appContext must already be set.
     */
    public static String resolveModelPath(String fileName) {
        File baseDir = FaceLandmarkDetector.appContext.getExternalFilesDir(modelDir);
        if (baseDir == null) {
            baseDir = new File(FaceLandmarkDetector.appContext.getFilesDir (), modelDir);
        }
        File file = new File(baseDir, fileName);
        if (file.getParentFile()!= null){
            file.getParentFile().mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String objModelPath() {
        return resolveModelPath(objModelFile);
    }

    /**
     * Reports true at once when the file is already on disk. Otherwise it downloads from
     * cartoonModelUrl to cartoonModelPath and reports true or false when the listener sees SUCCESS
     * or FAIL; other states do not call back.
     */
    public static void downloadCartoonModel(ResultCallback callback) {

            File file = new File(cartoonModelPath());
            if (file.exists()) {
                callback.onResult(true);
                return;
            }

            DownloadHelper.getInstance().download(cartoonModelUrl(), cartoonModelUrl(), cartoonModelPath(), new DownloadHelper.ProgressListener() {
                @Override
                public void update(String id, long current, long total, DownloadState state) {
                    if (state == DownloadState.SUCCESS) {
                        ToastUtils.prepare();
                       if (callback != null) {
                           callback.onResult(true);
                       }
                    } else if (state == DownloadState.FAIL) {
                        ToastUtils.prepare();
                       if (callback != null) {
                           callback.onResult(false);
                       }
                    }
                }
            });
    }

    /**
     * Object mode reads its core data from assets and its model from the downloaded file at
     * objModelPath. It returns null for null or recycled input, a missing model file, or any
     * Throwable.
     */
    public final Bitmap segmentObject(Bitmap bitmap, boolean onlyMask) {

        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        try {
            if (objInitState.get() <= 0) {
                byte[] segmentCoreData = EncryptShaderUtil.instance.getBinFromAsset("model_obj_seg/dce7c4d.dat");
                byte[] modelData = EncryptShaderUtil.instance.getBinFromFullPath(objModelPath());
                SegmentHelper.nativeInit(segmentCoreData, modelData, 1, 1);
                objInitState.set(1);
            }

            Bitmap dst = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            if (dst == null) {
                return null;
            }

            if (!new File(objModelPath()). exists()){
                return null;
            }

            SegmentHelper.nativeProcessCommon(bitmap, bitmap.getWidth(), bitmap.getHeight(), dst,
                    dst.getWidth(), dst.getHeight(), PixelFormat.PIXEL_RGBA.getId(), 1, true);

            // In mask-only mode the native state stays loaded and the flag stays 1, so later calls
            // reuse it without initialising again.
            if (onlyMask){
                return dst;
            }
            Bitmap result = Bitmap.createBitmap(dst.getWidth(), dst.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // SRC_IN draws the original only where the mask has alpha, scaling each source pixel
            // by the mask's alpha. Mask alpha 255 keeps the pixel, 0 leaves it transparent, and
            // 128 gives it about half its alpha.
            PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            paint.setXfermode(xfermode);
            // The mask must be drawn first so that it is the destination the original is then
            // composited against. It is recycled once it has been copied into result.
            canvas.drawBitmap(dst, 0, 0, null);
            dst.recycle();

            canvas.drawBitmap(bitmap, 0, 0, paint);

            // After a cut-out, the flag is cleared and nativeDispose is called with this mode's id
            // and then with -1, so the next call loads the models again.
            objInitState.set(0);
            SegmentHelper.nativeDispose(1);
            SegmentHelper.nativeDispose(-1);
            return result;

        } catch (Throwable e) {
            String msg = "nativeProcessHuman: " + e;
            return null;
        }
    }


    /**
     * Human mode takes both model buffers from assets, so unlike the other modes it needs no
     * downloaded file. parts is passed empty.
     */
    public final Bitmap segmentHuman(Bitmap bitmap, boolean onlyMask) {

        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        try {
            if (humanInitState.get() <= 0) {
                byte[] segmentCoreData = EncryptShaderUtil.instance.getBinFromAsset("model_seg/85e560d.dat");
                byte[] modelData = EncryptShaderUtil.instance.getBinFromAsset("model_seg/9f904c76f.dat");
                SegmentHelper.nativeInit(segmentCoreData, modelData, 2, 8);
                humanInitState.set(1);
            }

            int[] parts = new int[0];
            Bitmap dst = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            if (dst == null) {
                return null;
            }

            SegmentHelper.nativeProcessHuman(bitmap, bitmap.getWidth(), bitmap.getHeight(), dst,
                    dst.getWidth(), dst.getHeight(), parts, PixelFormat.PIXEL_RGBA.getId(), 384, 0xffffffff, 8, true);

            if (onlyMask){
                return dst;
            }
            Bitmap result = Bitmap.createBitmap(dst.getWidth(), dst.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            paint.setXfermode(xfermode);
            canvas.drawBitmap(dst, 0, 0, null);
            dst.recycle();

            canvas.drawBitmap(bitmap, 0, 0, paint);

            humanInitState.set(0);
            SegmentHelper.nativeDispose(2);
            SegmentHelper.nativeDispose(-1);
            return result;

        } catch (Throwable e) {
            String msg = "nativeProcessHuman: " + e;
            return null;
        }
    }

    /**
     * Cartoon mode follows the same flow as segmentObject but has no file existence check. It
     * reads the model at cartoonModelPath, which downloadCartoonModel fetches. Null input and any
     * Throwable give null.
     */
    public Bitmap segmentCartoon(Bitmap bmp, boolean onlyMask) {
        if (bmp == null || bmp.isRecycled()) return null;
        try {
            if (cartoonInitState.get() <= 0) {
                byte[] binBuf4a = EncryptShaderUtil.instance.getBinFromAsset("model_cartoon_seg/81c58fe.dat.bin");
                byte[] binBuf4b = EncryptShaderUtil.instance.getBinFromFullPath(cartoonModelPath());
                SegmentHelper.nativeInit(binBuf4a, binBuf4b, 11, 1);
                cartoonInitState.set(1);
            }

            Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            if (output == null) {
                return output;
            }

            SegmentHelper.nativeProcessCartoon(
                    bmp, bmp.getWidth(), bmp.getHeight(),
                    output,
                    output.getWidth(), output.getHeight(),
                    PixelFormat.PIXEL_RGBA.getId(), 1, true);

            if (onlyMask) {
                return output;
            }
            Bitmap resultBmp = Bitmap.createBitmap(output.getWidth(), output.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBmp);
            Paint paint = new Paint();
            PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            paint.setXfermode(srcInXfermode);
            canvas.drawBitmap(output, 0, 0, null);
            output.recycle();
            canvas.drawBitmap(bmp, 0, 0, paint);
            cartoonInitState.set(0);
            SegmentHelper.nativeDispose(11);
            SegmentHelper.nativeDispose(-1);
            return resultBmp;
        } catch (Throwable e) {
            String msg = "nativeProcessHuman: " + e;
        }
        return null;
    }

    /**
     * Runs one segmentation while holding ModelLocks.INSTANCE.lock, so the native init, processing
     * and dispose of one call do not interleave with another call that shares the lock. Mode 11 is
     * cartoon, 1 is object, and any other value, such as 0 or 2, falls through to human.
     */
    public Bitmap segment(Bitmap bitmap, boolean onlyMask, int cartoonMode) {
        System.currentTimeMillis();
        synchronized (ModelLocks.INSTANCE.lock) {
            System.currentTimeMillis();
            if (cartoonMode == 11) {
                return segmentCartoon(bitmap, onlyMask);
            } else if (cartoonMode == 1){
                return segmentObject(bitmap, onlyMask);
            } else {
                return segmentHuman(bitmap, onlyMask);
            }
        }
    }
}
