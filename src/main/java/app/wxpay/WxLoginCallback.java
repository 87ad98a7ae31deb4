/*
 * Handles the token reply of a WeChat login. A body holding both access_token and openid is saved
 * whole through WxPrefs, then used to request the user profile from the sns/userinfo endpoint, and
 * WxUserInfoCallback handles the next step. Every other outcome (network failure, null body,
 * errcode, missing fields or a parse exception) calls onPaymentResult(retryEnabled) on the
 * manager's listener, cast to BillingCallback, when a listener is set.
 */
package app.wxpay;

import android.util.Log;

import app.data.BillingCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class WxLoginCallback implements Callback {
    public final WxPayManager wxLogin;
    /**
     * Used only in the failure log message.
     */
    public final String loginSource;

    public WxLoginCallback(WxPayManager wxLogin, String loginSource) {
        this.wxLogin = wxLogin;
        this.loginSource = loginSource;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (wxLogin.listener != null) {
            ((BillingCallback) wxLogin.listener).onPaymentResult(wxLogin.retryEnabled);
            Log.e("WXL", "登录失败----weixinLogin" + loginSource);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.body() != null) {
            try {
                JSONObject usersJson = new JSONObject(response.body().string());
                // errcode is checked first, so a body carrying errcode fails even if it also has
                // tokens.
                if (usersJson.has("errcode")) {
                    if (wxLogin.listener != null) {
                        ((BillingCallback) wxLogin.listener).onPaymentResult(wxLogin.retryEnabled);
                    }
                } else if (usersJson.has("access_token") && usersJson.has("openid")) {
                    // The whole JSON object is stored, not just the token string.
                    WxPrefs.getInstance().saveAccessToken(usersJson.toString());
                    String access_token = usersJson.getString("access_token");
                    String openid = usersJson.getString("openid");
                    Log.e("WXL", "登录成功----weixinLogin" + openid );
                    HashMap<String, String> params = new HashMap<>();
                    params.put("access_token", access_token);
                    params.put("openid", openid);
                    wxLogin.get("https://api.weixin.qq.com/sns/userinfo",
                            params,
                            new WxUserInfoCallback(wxLogin));
                } else {
                    if (wxLogin.listener != null) {
                        ((BillingCallback) wxLogin.listener).onPaymentResult(wxLogin.retryEnabled);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (wxLogin.listener != null) {
                    ((BillingCallback) wxLogin.listener).onPaymentResult(wxLogin.retryEnabled);
                }
            }
        } else if (wxLogin.listener != null) {
            ((BillingCallback) wxLogin.listener).onPaymentResult(wxLogin.retryEnabled);
        }
    }
}
