/*
 * Runs face landmark detection on a bitmap and passes a result to a callback: the parsed faces, a
 * second parsing of them, per-face genders and a default selection. The callback is called
 * synchronously on the calling thread. It receives null when the bitmap is null or recycled, or
 * when fewer than ten landmark values come back.
 */
package app.face.edit.recog;

import android.graphics.Bitmap;

import com.accordion.perfectme.bean.FaceInfoBean;
import com.prilaren.hotdl.libfacegender.FaceGenderUtil;
import com.calvinia.face.app.feature.album.facerecognition.FaceCropData;

import ads.display.Callback;
import app.vision.FaceLandmarkDetector;

import java.util.List;

public class FaceRecogUtil {

    public static void detectFaces(Bitmap bitmap, Callback<DetectResult> callback) {
        // Detection is serialised across all callers, and the callback runs while the lock is
        // held, so other callers wait until it returns.
        synchronized (FaceRecogUtil.class) {
            if (bitmap == null || bitmap.isRecycled()) {
                callback.onCallback(null);
                return;
            }

            float[] landmarks = FaceLandmarkDetector.instance.detectFaces(bitmap);
            // Fewer than ten values is treated as no face.
            if (landmarks == null || landmarks.length < 10) {
                callback.onCallback(null);
                return;
            }

            List<FaceInfoBean> faces = FaceLandmarkDetector.instance.parseFaces(landmarks, false);
            // The same landmarks are parsed twice, as 72 and as 106 points, so both lists have
            // matching indices.
            List<FaceInfoBean> flippedFaces = FaceLandmarkDetector.instance.parseFaces(landmarks, true);

            DetectResult detectResult = new DetectResult();
            detectResult.landmarks = landmarks;
            detectResult.faces = faces;
            detectResult.flippedFaces = flippedFaces;
            // Genders come from the same landmark array and are read by face index, alongside
            // faces and flippedFaces.
            detectResult.genders = FaceGenderUtil.detectGenders(bitmap, landmarks);

            // 只有一张人脸时才默认选中
            if (faces.size() == 1) {
                detectResult.selectedIndex = 0;
            } else {
                detectResult.selectedIndex = -1;
            }

            callback.onCallback(detectResult);
        }
    }

    /**
     * selectedIndex is 0 when exactly one face was found and -1 otherwise, meaning none is chosen.
     */
    public static class DetectResult {
        public float[] landmarks;
        public List<FaceInfoBean> faces;
        public List<FaceInfoBean> flippedFaces;
        public int[] genders;
        public int selectedIndex;
    }

    public static class CropHolder {
        public FaceCropData cropData = new FaceCropData();
    }
}
