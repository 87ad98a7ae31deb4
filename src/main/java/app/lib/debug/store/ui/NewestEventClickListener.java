/*
 * Toggles the newest-event float window. The view's selection flips and is copied into the
 * manager's floatWindowEnabled flag before the colours update. When enabling, the service starts
 * only if overlays are already allowed; otherwise the system overlay permission screen for this
 * package opens. When disabling, a broadcast on the float service action carries stop set to true.
 */
package app.lib.debug.store.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;
import com.prilaren.googleanalysis.debug.service.FloatViewService;

import app.debug.store.DebugRecordManager;

/**
 * Turns the float window of the newest event (FloatViewService) on or off; turning it on asks for
 * the overlay permission, whose refusal the picker answers.
 */
public class NewestEventClickListener implements View.OnClickListener {
    public final EventSelectActivity activity;

    public NewestEventClickListener(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
        DebugRecordManager.getInstance().floatWindowEnabled = v.isSelected();
        activity.updateStateColors();
        if (v.isSelected()) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, 1);
            // Settings.canDrawOverlays exists only from API 23 (M), so the version test comes
            // first and short-circuits. Below M the permission is granted at install.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
                activity.startService(new Intent(activity, FloatViewService.class));
            } else {
                // The package URI opens the settings page for this app. The service is not started
                // on this path, so the toggle has to be used again after the permission is
                // granted.
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
            }
        } else {
            // The same action string must be the one the service listens for.
            activity.sendBroadcast(new Intent("action_float_service_op").putExtra("stop", true));
        }
    }
}
