/*
 * Two-finger gesture handler for AddServerEditActivity. During the gesture it mirrors the live
 * touch matrix onto the result image. At the end it clamps the matrix, or replaces it with a
 * fitted, unscaled position when zoomed out. It then animates the result image to that matrix and
 * stores it in the touch view, the original image and the cached matrix for selectedIndex.
 */
package app.face.edit;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.calvinia.face.app.feature.add.AddServerEditActivity;
import com.calvinia.face.app.view.TouchMatrixView;

import app.data.BitmapUtils;
import app.util.FloatRect;

public class GestureListener implements TouchMatrixView.DoubleFingerListener {
    public final AddServerEditActivity activity;

    public GestureListener(AddServerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDoubleFingerStart() {

    }

    @Override
    public void onDoubleFingerMove(float scale, float rotation, float dx, float dy, PointF p1, PointF p2) {
        activity.binding.ivResult.setImageMatrix(activity.binding.touchView.getMatrix());
    }

    @Override
    public void onDoubleFingerEnd() {
        Matrix endMatrix = AddServerEditActivity.clampMatrix(activity, activity.binding.touchView.getMatrix());
        if (endMatrix == null) return;

        // Index 0 of Android's nine matrix values is MSCALE_X, the value tested below.
        float[] v = new float[9];
        endMatrix.getValues(v);

        // scaled below fit size: reset to the fitted position
        if (v[0] < 1) {
            // Example: a 1200x800 bitmap gives ratio 1.5; fitRect places that ratio inside
            // viewWidth x viewHeight, and only its x and y offsets are kept, so the new matrix is
            // a pure translation at scale 1.
            float ratio = activity.currentBitmap.getWidth() * 1f / activity.currentBitmap.getHeight();
            FloatRect rect = BitmapUtils.fitRect(activity.viewWidth, activity.viewHeight, ratio);
            endMatrix = new Matrix();
            endMatrix.postTranslate(rect.x, rect.y);
        }

        // The start matrix is copied because the touch view's matrix is replaced with endMatrix on
        // the next line.
        AddServerEditActivity.animateMatrix(activity, new Matrix(activity.binding.touchView.getMatrix()), endMatrix);

        activity.binding.touchView.getMatrix().set(endMatrix);
        activity.binding.ivOriginal.setImageMatrix(endMatrix);
        Matrix cacheMatrix = activity.matrixCache.get(activity.selectedIndex);
        if (cacheMatrix != null) {
            cacheMatrix.set(endMatrix);
        }
    }
}
