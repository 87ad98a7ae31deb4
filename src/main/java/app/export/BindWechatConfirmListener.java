/*
 * Handles the positive button of the redeem-success dialog that appears when no WeChat union id is
 * stored. It reaches the settings activity through the result callback's handler, calls
 * SettingActivity.updateUserState with false, then dismisses the dialog.
 */
package app.export;

import com.calvinia.face.app.feature.setting.SettingActivity;

import app.ui.dialog.MessageDialog;

// 兑换成功弹窗点击"微信登录"
public class BindWechatConfirmListener implements MessageDialog.DialogButtonListener {

    public final CovertCodeHandler.CovertResultCallback callback;

    public BindWechatConfirmListener(CovertCodeHandler.CovertResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MessageDialog dialog, int which) {
        SettingActivity.updateUserState(callback.handler.activity, false);
        dialog.dismiss();
    }
}
