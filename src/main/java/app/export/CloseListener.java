/*
 * Dialog button listener for the settings screen that only dismisses the dialog it is attached to.
 */
package app.export;

import com.calvinia.face.app.feature.setting.SettingActivity;

import app.ui.dialog.MessageDialog;

public class CloseListener implements MessageDialog.DialogButtonListener {

    public final SettingActivity activity;

    public CloseListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog, int which) {
        dialog.dismiss();
    }
}
