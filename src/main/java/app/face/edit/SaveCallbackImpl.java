/*
 * Passes a project save result on to a generic Callback on the UI thread. A successful save passes
 * the path and a failed one passes null. Nothing is delivered when the activity is finishing or
 * destroyed, or when no callback was given.
 */
package app.face.edit;

import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.editserver.video.network.BaseProject;

import ads.display.Callback;

public class SaveCallbackImpl implements BaseProject.SaveCallback {
    public final AddResultActivity activity;
    public final Callback callback;

    public SaveCallbackImpl(AddResultActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCallback(String path, Boolean isSuccess) {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            // isSuccess is a Boolean, so a null value throws NullPointerException when unboxed
            // here.
            if (isSuccess) {
                if (callback != null) callback.onCallback(path);
            } else {
                if (callback != null) callback.onCallback(null);
            }
        });
    }
}
