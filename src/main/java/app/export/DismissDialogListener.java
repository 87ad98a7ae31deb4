/*
 * Settings-screen action listener whose only effect is to dismiss the ActionDialog it belongs to.
 */
package app.export;

import com.calvinia.face.app.feature.setting.SettingActivity;

import app.ui.dialog.ActionDialog;

// 仅关闭弹窗
public class DismissDialogListener implements ActionDialog.ActionListener {

    public final SettingActivity activity;

    public DismissDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(ActionDialog dialog) {
        dialog.dismiss();
    }
}
