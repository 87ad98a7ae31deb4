/*
 * Two-finger gesture listener for TouchMatrixView that ignores every start, move and end event it
 * receives. The activity passed to the constructor is stored but never read.
 */
package app.album.facerecognition.callbacks;

import android.graphics.PointF;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.view.TouchMatrixView;

public class EmptyTouchListener implements TouchMatrixView.DoubleFingerListener {
    public final FaceRecognitionActivity activity;

    public EmptyTouchListener(FaceRecognitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDoubleFingerStart() {
    }

    @Override
    public void onDoubleFingerMove(float f, float f2, float f3, float f4, PointF pointF, PointF pointF2) {
    }

    @Override
    public void onDoubleFingerEnd() {
    }
}
