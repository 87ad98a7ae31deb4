/*
 * Permission callback that runs the given action when access is granted. If access is refused, it
 * shows a dialog asking the user to go to the settings. That dialog has a cancel button that only
 * dismisses it and a settings button handled by OpenSettingsListener.
 */
package app.home.listener;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.home.MainActivity;

import app.dialog.AlertDialogBuilder;
import app.permission.PermissionRequester;

public class PermissionResultHandler implements PermissionRequester.PermissionCallback {

    public final HomeViewCallback homeActivity;
    public final Runnable grantedAction;

    public PermissionResultHandler(HomeViewCallback homeActivity, Runnable grantedAction) {
        this.homeActivity = homeActivity;
        this.grantedAction = grantedAction;
    }

    @Override
    public void onResult(boolean isGranted) {
        if (isGranted) {
            grantedAction.run();
        } else {
            MainActivity activity = this.homeActivity.activity;
            // The dialog and its strings come from the MainActivity held by the callback.
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setMessage(activity.getString(R.string.please_go_to_the_settings));
            builder.setNegativeButton(activity.getString(R.string.cancel), new DialogDismissListener(activity));
            builder.setPositiveButton(activity.getString(R.string.Settings), new OpenSettingsListener(activity));
            builder.show();
        }
    }
}
