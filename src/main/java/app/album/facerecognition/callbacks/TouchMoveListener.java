/*
 * Passes single-finger taps to handleTouch, shifted by the activity's offsets and ignored while
 * touchEnabled is false.
 */
package app.album.facerecognition.callbacks;

import android.graphics.PointF;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.view.TouchMatrixView;

public class TouchMoveListener implements TouchMatrixView.SingleTouchListener {
    public final FaceRecognitionActivity activity;

    public TouchMoveListener(FaceRecognitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchDown(PointF pointF) {
        float x = pointF.x;
        float y = pointF.y;
        if (activity.touchEnabled) {
            // Touch-down sends false as the last argument and touch-up sends true, so handleTouch
            // can tell the two phases apart.
            FaceRecognitionActivity.handleTouch(activity, x - activity.offsetX, y - activity.offsetY, false);
        }
    }

    @Override
    public void onTouchMove(PointF pointF) {
    }

    @Override
    public void onTouchUp(PointF pointF) {
        if (activity.touchEnabled) {
            FaceRecognitionActivity.handleTouch(activity, pointF.x - activity.offsetX, pointF.y - activity.offsetY, true);
        }
    }
}
