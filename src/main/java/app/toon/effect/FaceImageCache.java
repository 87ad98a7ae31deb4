/*
 * Loads a list of image files into memory and keeps only those in which the face landmark detector
 * finds a face. A single shared instance is created lazily, and each call to loadImages empties it
 * before filling it again. imagePaths, bitmaps and faceInfos are filled together, so the same
 * index in each list refers to the same image, and faceCount equals their length. clear passes
 * every held bitmap to BitmapUtils.recycleBitmap and resets the count and the loaded flag to their
 * empty values.
 */
package app.toon.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.data.BitmapUtils;
import app.util.ToastUtils;
import app.vision.FaceLandmarkDetector;

import java.util.ArrayList;
import java.util.List;

public class FaceImageCache {

    public static FaceImageCache instance;

    public List<String> imagePaths = new ArrayList<>();

    /**
     * 检测到人脸的图片数量
     */
    public int faceCount;
    public boolean loaded;

    public final List<Bitmap> bitmaps = new ArrayList<>();

    public final List<FaceFrame> faceInfos = new ArrayList<>();

    /**
     * Creates the shared cache on the first call; the class lock and the second null check stop
     * two racing callers from each building one.
     */
    public static FaceImageCache getInstance() {
        if (instance == null) {
            synchronized (FaceImageCache.class) {
                if (instance == null) {
                    instance = new FaceImageCache();
                }
            }
        }
        return instance;
    }

    public void clear() {
        for (Bitmap bmp : bitmaps) {
            BitmapUtils.recycleBitmap(bmp);
        }
        bitmaps.clear();
        imagePaths.clear();
        faceInfos.clear();
        loaded = false;
        faceCount = 0;
    }

    /**
     * 加载图片列表到内存
     */
    public synchronized boolean loadImages(List<String> imagePathList) {
        // Earlier lists are cleared, so each load starts from an empty cache.
        clear();
        // Returns false only for a null or empty list; a list in which no file decodes or no face
        // is found still returns true, with faceCount 0.
        if (imagePathList == null || imagePathList.isEmpty()) {
            return false;
        }

        for (String path : imagePathList) {
            Bitmap bmp = BitmapFactory.decodeFile(path);
            if (bmp == null) continue;

            float[] faceInfo = FaceLandmarkDetector.instance.detectFaces(bmp);
            // Fewer than two floats from the detector counts as no face; that image is left out of
            // all three lists, which keeps their indexes aligned.
            if (faceInfo.length < 2) {
                ToastUtils.prepare();

                // no face
                continue;
            }

            imagePaths.add(path);

            faceCount++;

            bitmaps.add(bmp);
            faceInfos.add(new FaceFrame(bmp, faceInfo));
        }

        return true;
    }
}
