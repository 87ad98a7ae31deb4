/*
 * Commits the final zoom matrix once the animation ends, then moves the screen to state 4 and
 * completes detection.
 */
package app.album.facerecognition.callbacks;

import android.animation.Animator;
import android.graphics.Matrix;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

public class MatrixAnimatorListener implements Animator.AnimatorListener {
    public final FaceRecognitionActivity activity;
    public final Matrix matrix;

    public MatrixAnimatorListener(FaceRecognitionActivity activity, Matrix matrix) {
        this.activity = activity;
        this.matrix = matrix;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The image view and the touch view receive the same matrix, so drawing and touch mapping
        // agree.
        activity.binding.imageView.setImageMatrix(matrix);
        activity.binding.touchView.getMatrix().set(matrix);
        activity.state = 4;
        activity.refreshState();
        // Android's Animator also calls onAnimationEnd after a cancel, so these steps run whenever
        // the animation is cancelled too.
        FaceRecognitionActivity.finishDetect(activity, true);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
