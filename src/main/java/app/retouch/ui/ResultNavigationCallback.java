/*
 * A callback that, when invoked, dismisses the activity's loading dialog and opens ResultActivity,
 * passing the stored output path under the extra key imagePath.
 */
package app.retouch.ui;

import android.content.Intent;

import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.feature.result.ResultActivity;

import ads.display.Callback;

public class ResultNavigationCallback implements Callback {
    public final FaceRetouchActivity activity;
    public final String path;

    public ResultNavigationCallback(FaceRetouchActivity activity, String outPath) {
        this.activity = activity;
        this.path = outPath;
    }

    @Override
    public void onCallback(Object obj) {
        // obj must be a Boolean or null; any other type throws ClassCastException here.
        Boolean isOk = (Boolean) obj;
        activity.loadingDialog2.dismiss();
        Intent intent = new Intent(activity, ResultActivity.class);
        intent.putExtra("imagePath", path);
        activity.startActivity(intent);
    }
}
