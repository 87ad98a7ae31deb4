/*
 * Handles the negative button of the redeem-success dialog. Instead of only closing, it builds a
 * second warning dialog on the settings activity, which it reaches through callback.handler. That
 * dialog offers two buttons: a bind button that runs the same
 * SettingActivity.updateUserState(activity, false) call as BindWechatConfirmListener, and a
 * neutral button that only dismisses. The original success dialog is closed after the warning has
 * been shown.
 */
package app.export;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.setting.SettingActivity;

import app.ui.dialog.MessageDialog;

// 稍后绑定 — 用户选择"暂不绑定"，弹出确认弹窗
public class BindWechatDialogListener implements MessageDialog.DialogButtonListener {

    public final CovertCodeHandler.CovertResultCallback callback;

    public BindWechatDialogListener(CovertCodeHandler.CovertResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MessageDialog dialog, int which) {
        MessageDialog confirm = new MessageDialog(callback.handler.activity);
        confirm.setIcon(R.drawable.pop_hint_icon_warning_2);
        confirm.setTitle(callback.handler.activity.getString(R.string.purchase_records_prevent));
        confirm.setMessage(callback.handler.activity.getString(R.string.exchange_bindings_hints));
        confirm.setPositiveButton(
            callback.handler.activity.getString(R.string.bind_wechat),
            new MessageDialog.DialogButtonListener() {
                @Override
                public void onClick(MessageDialog d, int w) {
                    // Same action as the success dialog's positive button, so both routes to
                    // binding end in one call.
                    SettingActivity.updateUserState(callback.handler.activity, false);
                    d.dismiss();
                }
            }
        );
        confirm.cancelable = true;
        confirm.setNeutralButton(
            callback.handler.activity.getString(R.string.i_am_willing_to_take_risks),
            new MessageDialog.DialogButtonListener() {
                @Override
                public void onClick(MessageDialog d, int w) {
                    d.dismiss();
                }
            }
        );
        confirm.show();
        dialog.dismiss();
    }
}
