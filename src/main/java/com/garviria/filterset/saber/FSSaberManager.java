/*
 * Holds one shared contour point list and a bitmap together with its size, and converts the
 * contour into points relative to that size. A static helper writes a bitmap to a file.
 */
package com.garviria.filterset.saber;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Build;
import android.util.Log;

import app.util.FileUtils;

import com.garviria.filterset.saber.point.EndPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FSSaberManager {
    public static FSSaberManager instance = new FSSaberManager();

    public List<PointF> contoursPointF;
    public Bitmap bitmap;
    public int width, height;

    public static FSSaberManager getInstance() {
        return instance;
    }

    /**
     * Returns false on any exception, including a failure to create the file. Below API level Q
     * the bitmap is compressed as non-premultiplied and its previous flag is restored afterwards,
     * while setHasAlpha(true) stays set.
     */
    public static boolean saveBitmapAtPath(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        File file = new File(path);
        try {
            FileUtils.createFile(file);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.setHasAlpha(true);
            boolean premultiplied = bitmap.isPremultiplied();
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                bitmap.setPremultiplied(false);
            }
            bitmap.compress(format, 100, out);
            bitmap.setPremultiplied(premultiplied);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            Log.e("写图片出错", e.getMessage());
            return false;
        }
    }

    /**
     * The bitmap is recycled only on request, but the contour list is always dropped.
     */
    public void clear(boolean clearBitmap) {
        if (bitmap != null && clearBitmap) {
            bitmap.recycle();
            bitmap = null;
        }
        contoursPointF = null;
    }

    // Contour points normalized to the bitmap size.
    public List<EndPoint> getEndPoint() {
        // Contours are read from the shared instance, but the division uses this object's width
        // and height.
        List<PointF> tempPoints = FSSaberManager.getInstance().contoursPointF;
        if (tempPoints == null) {
            return new ArrayList<>();
        }
        // Example: with width 200 and height 100, the point (50, 30) becomes (0.25, 0.3). A width
        // or height of zero gives infinite or NaN coordinates.
        List<EndPoint> points = new ArrayList<>(tempPoints.size());
        for (int i = 0; i < tempPoints.size(); i++) {
            PointF p = tempPoints.get(i);
            points.add(new EndPoint(p.x / width, p.y / height));
        }
        return points;
    }
}
