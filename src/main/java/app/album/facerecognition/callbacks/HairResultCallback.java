/*
 * Receives the hair-loading result. A HairPathParam opens HairEditActivity with the image path,
 * project and gender flag, then finishes this screen; null reports the failure through
 * onHairLoadFailed.
 */
package app.album.facerecognition.callbacks;

import android.content.Intent;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.haircut.HairEditActivity;
import com.calvinia.face.app.feature.haircut.HairPathParam;

import ads.display.Callback;

public class HairResultCallback implements Callback {
    public final FaceRecognitionActivity activity;

    public HairResultCallback(FaceRecognitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback(Object obj) {
        // obj must be a HairPathParam or null, because any other type throws ClassCastException at
        // this cast.
        HairPathParam param = (HairPathParam) obj;
        if (param != null) {
            Intent intent = new Intent(activity, HairEditActivity.class);
            intent.putExtra("userImagePath", param.userImagePath);
            intent.putExtra("project", param.project);
            intent.putExtra("isFemale", param.isFemale);
            activity.startActivity(intent);
            // Finishing after startActivity removes this screen from the back stack.
            activity.finish();
        } else {
            FaceRecognitionActivity.onHairLoadFailed(activity);
        }
    }
}
