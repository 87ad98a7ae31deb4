/*
 * Per-frame update for a matrix animation on AddServerEditActivity's result image. Each tick
 * blends the nine start and end matrix values by the animator's fraction into the shared values
 * buffer, loads them into matrix and applies it to ivResult.
 */
package app.face.edit;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.calvinia.face.app.feature.add.AddServerEditActivity;

public class MatrixAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final AddServerEditActivity activity;
    public final float[] startValues;
    public final float[] endValues;
    public final Matrix matrix;
    public final float[] values;

    public MatrixAnimatorListener(AddServerEditActivity activity, float[] values, float[] startValues, float[] endValues, Matrix matrix) {
        this.activity = activity;
        this.values = values;
        this.startValues = startValues;
        this.endValues = endValues;
        this.matrix = matrix;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; any other type throws ClassCastException here.
        float percent = (float) animation.getAnimatedValue();
        for (int i = 0; i < 9; i++) {
            // (percent * 100) / 100 equals percent, so this is start + (end - start) * percent;
            // for example, start 1 and end 2 at 0.25 give 1.25.
            values[i] = startValues[i] + (endValues[i] - startValues[i]) * (percent * 100) / 100;
        }
        matrix.setValues(values);
        activity.binding.ivResult.setImageMatrix(matrix);
    }
}
