/*
 * Button handler that dismisses its dialog and starts WeChat login from the purchase screen. If
 * WxPayManager reports WeChat unavailable, it only shows the not-installed toast. Otherwise it
 * clears the manager's retryEnabled flag, logs, and sends a SendAuth request with the
 * snsapi_userinfo scope and a fixed state string through the manager's WeChat API.
 */
package app.purchase.handler;

import android.util.Log;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.data.BitmapUtils;
import app.ui.dialog.MessageDialog;
import app.wxpay.WxPayManager;

/**
 * 用户点击"微信登录"按钮后，发起 OAuth 授权请求；未安装微信时给出提示。
 */
public class WechatLoginClickListener implements MessageDialog.DialogButtonListener {

    public final PurchaseActivity activity;

    public WechatLoginClickListener(PurchaseActivity activity) {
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
            // The scope requests the user's profile, and WeChat returns the state string in the
            // auth response.
            req.scope = "snsapi_userinfo";
            req.state = "intromaker_wechat_s";
            manager.wxApi.sendReq(req);
        }
    }
}
