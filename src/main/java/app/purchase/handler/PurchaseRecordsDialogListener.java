/*
 * Shows a warning that purchase records can be lost. It is opened from another dialog's button,
 * which it dismisses first. The warning's positive button starts WeChat login: if WxPayManager
 * reports WeChat unavailable, a toast asks the user to install it; otherwise it clears the
 * manager's retryEnabled flag and sends a SendAuth request through the manager's WeChat API. The
 * negative button only closes the warning.
 */
package app.purchase.handler;

import android.util.Log;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.data.BitmapUtils;
import app.ui.dialog.MessageDialog;
import app.wxpay.WxPayManager;

// 微信账号丢失警告弹窗
public class PurchaseRecordsDialogListener implements MessageDialog.DialogButtonListener {

    public final PurchaseActivity activity;

    public PurchaseRecordsDialogListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog, int which) {
        dialog.dismiss();
        MessageDialog warningDialog = new MessageDialog(activity);
        warningDialog.setIcon(R.drawable.pop_hint_icon_warning_2);
        warningDialog.setTitle(activity.getString(R.string.purchase_records_prevent));
        warningDialog.setMessage(activity.getString(R.string.purchase_records_prevent_tips));
        warningDialog.setPositiveButton(activity.getString(R.string.wechat_login),
                new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(MessageDialog d, int w) {
                        d.dismiss();
                        WxPayManager manager = WxPayManager.Holder.instance;
                        // Checked before building the request, so no request is sent when WeChat
                        // is unavailable.
                        if (!manager.isWxPayAvailable()) {
                            BitmapUtils.showToast(manager.context.getString(R.string.un_install_wechat));
                        } else {
                            manager.retryEnabled = false;
                            Log.e("WXL", "loginRequest: -----");
                            SendAuth.Req req = new SendAuth.Req();
                            // snsapi_userinfo is the WeChat OAuth scope that asks for the user's
                            // profile; the state string is returned with the auth response, where
                            // it can be matched.
                            req.scope = "snsapi_userinfo";
                            req.state = "intromaker_wechat_s";
                            manager.wxApi.sendReq(req);
                        }
                    }
                });
        warningDialog.cancelable = true;
        warningDialog.setNegativeButton(activity.getString(R.string.talk_next_time),
                new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(MessageDialog d, int w) {
                        d.dismiss();
                    }
                });
        warningDialog.show();
    }
}
