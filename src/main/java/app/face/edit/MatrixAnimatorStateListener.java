/*
 * Listens to an animator on the AddServerEditActivity. When the animator ends, it copies the
 * result image's final matrix into the original image and into the touch view's matrix params.
 */
package app.face.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Matrix;

import com.calvinia.face.app.feature.add.AddServerEditActivity;

/**
 * Ends a matrix animation of the style screen: the original and the touch view take the matrix the
 * result ended on, so compare and the next gesture start from it.
 */
public class MatrixAnimatorStateListener extends AnimatorListenerAdapter {
    public final AddServerEditActivity activity;

    public MatrixAnimatorStateListener(AddServerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Copied, so later changes to the result view's own matrix do not carry over to the other
        // two.
        Matrix matrix = new Matrix(activity.binding.ivResult.getImageMatrix());
        activity.binding.ivOriginal.setImageMatrix(matrix);
        activity.binding.touchView.getMatrixParams().matrix = matrix;
    }
}
