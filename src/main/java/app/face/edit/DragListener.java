/*
 * Single-finger drag handler for AddServerEditActivity's touch view. While moving, it copies the
 * touch view's matrix onto the result image. On release it clamps that matrix, animates the result
 * image from the current matrix to the clamped one, then stores the clamped matrix in the touch
 * view, the original image and the matrix cached for selectedIndex.
 */
package app.face.edit;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.calvinia.face.app.feature.add.AddServerEditActivity;
import com.calvinia.face.app.view.TouchMatrixView;

public class DragListener implements TouchMatrixView.SingleTouchListener {
    public final AddServerEditActivity activity;

    public DragListener(AddServerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchDown(PointF point) {

    }

    @Override
    public void onTouchMove(PointF point) {
        activity.binding.ivResult.setImageMatrix(activity.binding.touchView.getMatrix());
    }

    @Override
    public void onTouchUp(PointF point) {
        Matrix endMatrix = AddServerEditActivity.clampMatrix(activity, activity.binding.touchView.getMatrix());
        // A null from clampMatrix leaves every matrix where the drag put it.
        if (endMatrix == null) return;
        // A copy is passed as the start because the touch view's own matrix is overwritten with
        // endMatrix right after.
        AddServerEditActivity.animateMatrix(activity, new Matrix(activity.binding.touchView.getMatrix()), endMatrix);

        activity.binding.touchView.getMatrix().set(endMatrix);
        activity.binding.ivOriginal.setImageMatrix(endMatrix);
        Matrix cacheMatrix = activity.matrixCache.get(activity.selectedIndex);
        // If nothing is cached for selectedIndex, no matrix is stored for it.
        if (cacheMatrix != null) {
            cacheMatrix.set(endMatrix);
        }
    }
}
