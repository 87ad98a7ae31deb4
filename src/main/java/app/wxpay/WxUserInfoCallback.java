/*
 * Second step of the WeChat login, reading the sns/userinfo reply. When the reply has no errcode
 * and carries a unionid, it posts a "login" request that pairs that union id with the persistent
 * device id from WxPrefs, and hands BindUserCallback the raw profile JSON and the id. For any
 * other reply or a network failure it calls onPaymentResult(retryEnabled) on the listener.
 */
package app.wxpay;

import android.util.Log;

import com.calvinia.face.app.wechatpay.bean.WxLoginRequest;

import app.data.BillingCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

public class WxUserInfoCallback implements Callback {
    public final WxPayManager wxLogin;

    public WxUserInfoCallback(WxPayManager wxLogin) {

        this.wxLogin = wxLogin;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (wxLogin.listener != null) {
            ((BillingCallback) wxLogin.listener).onPaymentResult(wxLogin.retryEnabled);
            Log.e("WXL", "加载用户数据失败");
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.body() != null) {
            try {
                JSONObject usersJson = new JSONObject(response.body().string());
                // A reply without errcode but also without unionid drops to the failure report at
                // the end.
                if (!usersJson.has("errcode")) {
                    if (usersJson.has("unionid")) {
                        String userWeixinInfoJson = usersJson.toString();
                        String unionId = usersJson.getString("unionid");
                        Log.e("WXL", "加载用户数据成功");
                        WxLoginRequest request = new WxLoginRequest();
                        request.deviceCode = WxPrefs.getInstance().getUserUuid();
                        request.unionId = unionId;
                        wxLogin.post("login",
                                request,
                                new BindUserCallback(wxLogin, userWeixinInfoJson, unionId));
                        // This return keeps the failure report at the end of the method from
                        // running after a successful hand-off.
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (wxLogin.listener != null) {
                    ((BillingCallback) wxLogin.listener).onPaymentResult(wxLogin.retryEnabled);
                }
            }
        }
        if (wxLogin.listener != null) {
            ((BillingCallback) wxLogin.listener).onPaymentResult(wxLogin.retryEnabled);
        }
    }
}
