/*
 * Second step of account cancellation, reached from the first confirmation's button. It dismisses
 * that dialog and shows a final warning dialog. Its positive button posts a "logout" request
 * through the shared WxPayManager and hands the response to UnbindUserCallback. Its negative
 * button only dismisses.
 */
package app.export;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.setting.SettingActivity;
import com.calvinia.face.app.wechatpay.bean.WxLogoutRequest;

import app.ui.dialog.MessageDialog;
import app.util.AppUtils;
import app.wxpay.UnbindUserCallback;
import app.wxpay.WxPayManager;
import app.wxpay.WxPrefs;

// 注销账号确认弹窗的第一层回调
public class CancelAccountListener implements MessageDialog.DialogButtonListener {

    public final SettingActivity activity;

    public CancelAccountListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog, int which) {
        // The first dialog is closed before the final one is built, so only one confirmation is on
        // screen at a time.
        dialog.dismiss();
        // 弹出最终确认弹窗
        MessageDialog confirm = new MessageDialog(activity);
        confirm.setIcon(R.drawable.pop_hint_icon_warning_1);
        confirm.setTitle(activity.getString(R.string.are_you_sure_cancel_account));
        AppUtils.isVivoChannel();
        confirm.setMessage(activity.getString(R.string.cancel_account_hint_vivo));
        confirm.setPositiveButton(activity.getString(R.string.confirm_cancel_account), new MessageDialog.DialogButtonListener() {
            @Override
            public void onClick(MessageDialog d, int w) {
                d.dismiss();
                // 提交注销请求至服务端
                WxPayManager mgr = WxPayManager.Holder.instance;
                WxLogoutRequest req = new WxLogoutRequest();
                // Both identifiers are read from WxPrefs when the button is pressed, not when the
                // dialog is built, so they reflect the state at that moment.
                req.deviceCode = WxPrefs.getInstance().getUserUuid();
                req.unionId = WxPrefs.getInstance().getWeixinUnionId();
                // UnbindUserCallback receives the same manager instance that sends the request, so
                // it handles the server's answer.
                WxPayManager.Holder.instance.post("logout", req, new UnbindUserCallback(mgr));
            }
        });
        confirm.setNegativeButton(activity.getString(R.string.cancel), new MessageDialog.DialogButtonListener() {
            @Override
            public void onClick(MessageDialog d, int w) {
                d.dismiss();
            }
        });
        confirm.show();
    }
}
