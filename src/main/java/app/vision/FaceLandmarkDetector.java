/*
 * Runs native face landmark detection on bitmaps and turns its flat float output into FaceInfoBean
 * objects. detectFaces loads the model assets once through initModels, converts the bitmap to
 * packed 3-byte pixels with bitmapToRgb, and passes them to ExceptionHelper.l1111111111, retrying
 * once with a one-byte channel shift when the result is too short. parseFaces then reads that
 * array: element 0 is the face count, and each face takes 216 floats, 4 for the box and 212 for
 * 106 points, which it either keeps whole or reduces to 72 points. appContext must be set before
 * any asset or model path is read.
 */
package app.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.accordion.perfectme.bean.FaceInfoBean;
import com.prilaren.jni.exceptionhandle.ExceptionHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FaceLandmarkDetector {

    public static FaceLandmarkDetector instance = new FaceLandmarkDetector();

    /**
     * Maps each of the 72 output points to a point index in the 106-point source. Positions 48 and
     * 55 repeat a neighbour's index (78 and 79) and are overwritten with midpoints in parseFaces.
     * Positions 21 and 38 pick source points 104 and 105.
     */
    public static int[] landmarkIndices = new int[]{0, 3, 6, 9, 12, 14, 16, 18, 20, 23, 26, 29, 32,
            52, 53, 72, 54, 55, 56, 73, 57, 104,
            33, 34, 35, 36, 67, 66, 65, 64, 58, 59, 75, 60, 61, 62, 76, 63, 105,
            68, 39, 40, 41, 42, 71, 70, 69,
            78, 78, 80, 82, 48, 50, 83, 81, 79, 79, 46, 84, 85, 87, 89, 90, 91, 93, 95, 97, 98, 99, 101, 102, 103};

    /**
     * Set from outside this class. readAssetBytes and the SegmentationEngine path lookups read it,
     * and volatile makes a value set on one thread visible to the others.
     */
    public static volatile Context appContext;

    /**
     * Stays 0 until both model pairs have been loaded, then becomes 1.
     */
    public AtomicInteger initState = new AtomicInteger(0);

    /**
     * Returns 3 bytes per pixel by keeping the first three of every four bytes that
     * copyPixelsToBuffer writes for ARGB_8888 and dropping the fourth. For example, a 2x1 bitmap
     * gives 8 buffer bytes and a 6-byte result. Returns null for a null or recycled bitmap, or
     * when memory runs out.
     */
    public static byte[] bitmapToRgb(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        Bitmap tmp = bitmap;
        try {
            // Other configs are copied into a temporary ARGB_8888 bitmap, so the buffer holds 4
            // bytes per pixel.
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                tmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            ByteBuffer buf = ByteBuffer.allocate(tmp.getByteCount());
            tmp.copyPixelsToBuffer(buf);
            byte[] rgba = buf.array();
            byte[] rgb = new byte[rgba.length / 4 * 3];
            int count = rgba.length / 4;
            for (int i = 0; i < count; i++) {
                rgb[i * 3] = rgba[i * 4];
                rgb[i * 3 + 1] = rgba[i * 4 + 1];
                rgb[i * 3 + 2] = rgba[i * 4 + 2];
            }
            return rgb;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Only a temporary copy is recycled, on both success and failure; the caller's bitmap
            // is left alone.
            if (tmp != null && tmp != bitmap) {
                tmp.recycle();
            }
        }
        return null;
    }

    /**
     * Reads an asset fully in 1000-byte chunks, passes the bytes to ExceptionHelper.ll111l1llll
     * while holding the class lock, and returns its result. Any exception, including one caused by
     * an unset appContext or a missing asset, yields null.
     */
    public final byte[] readAssetBytes(String path) {
        try {
            InputStream stream = appContext.getAssets().open(path);

            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = stream.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            stream.close();
            bos.close();
            byte[] data = bos.toByteArray();
            // Locking on the class object serialises this native call across all threads and
            // instances.
            synchronized (FaceLandmarkDetector.class) {
                return ExceptionHelper.ll111l1llll(data);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Builds one FaceInfoBean per face counted in data[0], holding the landmark array, the
     * in-plane angle and the landmark bounding box. With detect106 the 212 landmark floats are
     * copied as they are; otherwise 72 points are picked through landmarkIndices into a 144-float
     * array. The float[1] that detectFaces returns on failure holds 0, so it gives an empty list.
     */
    public List<FaceInfoBean> parseFaces(float[] data, boolean detect106) {
        List<FaceInfoBean> faces = new ArrayList<>();

        for (int index = 0; index < data[0]; ++index) {
            float[] landmark;

            if (detect106) {
                landmark = new float[212];
                // Each face block starts at 1 + 216 × index; for example, the second face (index
                // 1) starts at 217. Its box is in the first 4 floats and its landmarks start at k
                // + 4.
                int k = 1 + 216 * index;
                // If the face block would run past the end of the array, the copy is skipped and
                // the landmarks stay all zero.
                if (!(index < 0 || k + 216 > data.length)) {
                    System.arraycopy(data, k + 4, landmark, 0, 212);
                }
            } else {
                // Takes the 216 floats starting at the same k + 4 offset; copyOfRange pads with
                // zeros past the end of data.
                float[] source = Arrays.copyOfRange(data, 216 * index + 5, 216 * (index + 1) + 5);
                landmark = new float[144];
                for (int i = 0; i < landmark.length; i = i + 2) {
                    int s = i / 2;
                    landmark[i] = source[landmarkIndices[s] * 2];
                    landmark[i + 1] = source[landmarkIndices[s] * 2 + 1];
                }
                // points 48 and 55 become the midpoints of their neighbours
                landmark[48 * 2] = (landmark[47 * 2] + landmark[49 * 2]) / 2f;
                landmark[48 * 2 + 1] = (landmark[47 * 2 + 1] + landmark[49 * 2 + 1]) / 2f;
                landmark[55 * 2] = (landmark[54 * 2] + landmark[56 * 2]) / 2f;
                landmark[55 * 2 + 1] = (landmark[54 * 2 + 1] + landmark[56 * 2 + 1]) / 2f;
            }
            float[] rect = Arrays.copyOfRange(data, index * 216 + 1, index * 216 + 1 + 4);

            boolean vertInvert = !detect106;

            Matrix matrix = new Matrix();
            // Both layouts use the same source points for the angle, because 72-point positions 21
            // and 38 hold source indices 104 and 105.
            int leftIndex = vertInvert ? 21 : 104;
            int rightIndex = vertInvert ? 38 : 105;
            PointF leftPoint = new PointF(landmark[leftIndex * 2], landmark[leftIndex * 2 + 1]);
            PointF rightPoint = new PointF(landmark[rightIndex * 2], landmark[rightIndex * 2 + 1]);
            // Angle in degrees of the line from the left point to the right point. For example,
            // from (100, 200) to (200, 300), atan2(100, 100) gives 45.
            float angle = (float) (Math.atan2(rightPoint.y - leftPoint.y, rightPoint.x - leftPoint.x) / Math.PI * 180);
            matrix.reset();

            FaceInfoBean info = new FaceInfoBean();
            info.setLandmark(landmark);
            info.setAngle(angle);

            float left = rect[0];
            float top = rect[1];
            // Width and height use absolute differences, so box corners given in either order
            // still give positive sizes.
            float width = Math.abs(rect[2] - rect[0]);
            float height = Math.abs(rect[3] - rect[1]);

            float[] points = new float[]{
                    left, top, left + width, top, left + width, top + height, left, top + height
            };
            matrix.postRotate((info.getAngle()), left, top);
            matrix.mapPoints(points);

            List<PointF> pointFs = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                PointF posPointF = new PointF();
                posPointF.x = points[2 * i];
                posPointF.y = points[2 * i + 1];
                pointFs.add(posPointF);
            }

            // The box stored on the bean comes from the landmarks, not from rect. Even positions
            // are x and odd positions are y, so an all-zero landmark array gives an empty box at
            // (0, 0).
            float minX = Integer.MAX_VALUE;
            float minY = Integer.MAX_VALUE;
            float maxX = Integer.MIN_VALUE;
            float maxY = Integer.MIN_VALUE;
            for (int i = 0; i < landmark.length; ++i) {
                if (i % 2 == 0) {
                    minX = Math.min(minX, landmark[i]);
                    maxX = Math.max(maxX, landmark[i]);
                } else {
                    minY = Math.min(minY, landmark[i]);
                    maxY = Math.max(maxY, landmark[i]);
                }
            }
            RectF rectF = new RectF(minX, minY, maxX, maxY);
            info.setRectF(rectF);
            info.setDetect106(detect106);
            faces.add(info);
        }
        return faces;
    }

    /**
     * Loads two model pairs into native code, first with the third argument 1 and then with 2.
     * initState is set only after both calls return, so an error partway through leaves it at 0
     * and the next call loads everything again.
     */
    public void initModels() {
        if (initState.get() > 0) {
            return;
        }

        byte[] model106bin = readAssetBytes("model/348iv.dat");
        byte[] model30bin = readAssetBytes("model/287fd.dat");
        ExceptionHelper.ll11l1l11ll(model106bin, model30bin, 1);

        byte[] model106bin2 = readAssetBytes("model/874rf.dat");
        byte[] model30bin2 = readAssetBytes("model/239kn.dat");
        ExceptionHelper.ll11l1l11ll(model106bin2, model30bin2, 2);
        initState.set(1);
    }

    /**
     * Returns the raw native float array, or a float[1] holding 0 when the bitmap cannot be
     * converted or memory runs out while loading models. Null or recycled input returns null. Only
     * OutOfMemoryError is caught from initModels.
     */
    public float[] detectFaces(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        float[] landmarkFloats = new float[1];
        int threadNum = 1;
        int faceNum = 1;

        try {
            initModels();
        } catch (OutOfMemoryError e) {
            return landmarkFloats;
        }
        byte[] rgb;
        rgb = bitmapToRgb(bitmap);
        if (rgb == null) {
            return landmarkFloats;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Passes the packed bytes with their length, the bitmap size, faceNum 1 and threadNum 1.
        landmarkFloats = ExceptionHelper.l1111111111(rgb, rgb.length, width, height, faceNum, 2, 0, threadNum);
        // A result of 10 floats or fewer cannot hold even one 217-float face entry, so it is
        // treated as a miss.
        if (landmarkFloats == null || landmarkFloats.length <= 10) {
            // retry with the channels shifted by one byte
            byte[] rgba = null;
            Bitmap tmp = bitmap;
            try {
                if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                    tmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

                ByteBuffer buf = ByteBuffer.allocate(tmp.getByteCount());
                tmp.copyPixelsToBuffer(buf);
                byte[] argb = buf.array();
                rgba = new byte[argb.length / 4 * 3];
                int count = argb.length / 4;
                for (int i = 0; i < count; i++) {
                    // Here bytes 1 to 3 of each pixel are kept and byte 0 is dropped, the opposite
                    // end from bitmapToRgb; for example, b0 b1 b2 b3 becomes b1 b2 b3.
                    rgba[i * 3] = argb[i * 4 + 1];
                    rgba[i * 3 + 1] = argb[i * 4 + 2];
                    rgba[i * 3 + 2] = argb[i * 4 + 3];
                }
                if (tmp != bitmap) {
                    tmp.recycle();
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                if (tmp != null && tmp != bitmap) {
                    tmp.recycle();
                }
                rgba = null;
            }
            if (rgba != null) {
                landmarkFloats = ExceptionHelper.l1111111111(rgba, rgba.length, width, height, faceNum, 2, 0, threadNum);
            } else {
                // If the second conversion fails, a float[1] holding 0 is returned, so parseFaces
                // yields no faces.
                landmarkFloats = new float[1];
            }
        }
        return landmarkFloats;
    }
}
