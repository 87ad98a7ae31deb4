/*
 * Animates the zoom toward a face. Each frame scales and shifts a copy of activity.imageMatrix by
 * the animated fraction and applies it to both views.
 */
package app.album.facerecognition.callbacks;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

public class ScaleAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final FaceRecognitionActivity activity;
    public final float scale;
    public final float[] pivot;
    public final float translateX;
    public final float translateY;

    public ScaleAnimationUpdater(FaceRecognitionActivity activity, float scale,
                                 float[] pivot, float translateX, float translateY) {
        this.activity = activity;
        this.scale = scale;
        this.pivot = pivot;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must supply Float values; t = 0 leaves the base matrix and t = 1 gives the
        // full scale and shift.
        float t = (Float) animation.getAnimatedValue();
        // The matrix is rebuilt from the base every frame, so the changes never accumulate between
        // frames.
        Matrix tempMatrix = new Matrix(activity.imageMatrix);
        // The scale interpolates linearly from 1 to scale: with scale 2 and t 0.5 it is 1.5.
        float currentScale = (float) ((scale - 1.0) * t + 1.0);
        tempMatrix.postScale(currentScale, currentScale, pivot[0], pivot[1]);
        tempMatrix.postTranslate(translateX * t, translateY * t);
        activity.binding.imageView.setImageMatrix(tempMatrix);
        activity.binding.touchView.getMatrix().set(tempMatrix);
    }
}
