/*
 * Dialog button handler that closes the dialog and then opens the system application-details
 * screen for this app. The target is picked by a package URI built from the activity's package
 * name, so the page opens straight on this app rather than on a list.
 */
package app.home.listener;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.calvinia.face.app.feature.home.MainActivity;

import app.dialog.AlertDialogBuilder;

/** Opens the app's page of the system settings, where a refused permission can be granted. */
public class OpenSettingsListener implements AlertDialogBuilder.OnButtonClickListener {
    public final MainActivity activity;

    public OpenSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AlertDialogBuilder dialog, int index) {
        dialog.dismiss();
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
