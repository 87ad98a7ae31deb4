/*
 * Shows a loaded ad view inside adLayout and clears the layout when the ad closes.
 */
package app.album.facerecognition.callbacks;

import android.view.View;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

import ads.display.AdListener;
import app.util.ThreadUtils;

public class OverlayViewCallback implements AdListener {
    public final FaceRecognitionActivity activity;

    public OverlayViewCallback(FaceRecognitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(View view) {
        // The view is added on the main thread with zero delay, so the callback can arrive on any
        // thread.
        ThreadUtils.postOnMainThread(()->{
            this.activity.binding.adLayout.addView(view);
        },0L);
    }

    @Override
    public void onClose() {
        // Not posted to the main thread, unlike onAdLoaded.
        this.activity.binding.adLayout.removeAllViews();
    }
}
