/*
 * Retry button handler on the purchase screen with the same steps as WechatLoginClickListener. It
 * dismisses the dialog, shows the not-installed toast when WxPayManager reports WeChat
 * unavailable, and otherwise clears retryEnabled and sends a SendAuth request for the user's
 * profile with a fixed state string.
 */
package app.purchase.handler;

import android.util.Log;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.data.BitmapUtils;
import app.ui.dialog.MessageDialog;
import app.wxpay.WxPayManager;

public class WechatLoginRetryListener implements MessageDialog.DialogButtonListener {

    public final PurchaseActivity activity;

    public WechatLoginRetryListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog, int which) {
        dialog.dismiss();
        WxPayManager manager = WxPayManager.Holder.instance;
        if (!manager.isWxPayAvailable()) {
            BitmapUtils.showToast(manager.context.getString(R.string.un_install_wechat));
        } else {
            manager.retryEnabled = false;
            Log.e("WXL", "loginRequest: -----");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "intromaker_wechat_s";
            manager.wxApi.sendReq(req);
        }
    }
}
