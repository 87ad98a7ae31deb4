/*
 * Event listener that completes detection through finishDetect with false each time the notifier
 * fires.
 */
package app.album.facerecognition.callbacks;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

import app.common.EventNotifier;

public class RecognitionCallback implements EventNotifier.Listener {
    public final FaceRecognitionActivity activity;

    public RecognitionCallback(FaceRecognitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent() {
        FaceRecognitionActivity.finishDetect(activity, false);
    }
}
