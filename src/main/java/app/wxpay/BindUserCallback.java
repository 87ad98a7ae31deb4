package app.wxpay;

import android.util.Log;

import app.data.bridge.FlaggedValue;
import app.data.BillingCallback;

import i.h0;

import java.io.IOException;

import org.json.JSONObject;

public class BindUserCallback  implements i.g_2 {
    public final WxPayManager payManager;
    public final String userId;
    public final String deviceCode;

    public BindUserCallback(WxPayManager payManager, String userId, String deviceCode) {
        this.payManager = payManager;
        this.userId = userId;
        this.deviceCode = deviceCode;
    }

    @Override
    public void onFailure(i.f_2 call, IOException e) {
        WxPayManager.PayListener listener = payManager.listener;
        if (listener != null) {
            ((BillingCallback) listener).onPaymentResult(payManager.retryEnabled);
            Log.e("WXL","绑定用户数据失败");
        }
    }

    @Override
    public void onResponse(i.f_2 call, h0 response) {
        if (response.g != null) {
            try {
                JSONObject object = new JSONObject(response.g.string());
                if (object.has("resultCode")) {
                    if (object.getInt("resultCode") == 0) {
                        WxPrefs.getInstance().saveWeixinInfo(userId);
                        WxPrefs.getInstance().saveWeixinUnionId(deviceCode);
                        Log.e("WXL","绑定用户成功");
                        if (payManager.listener != null) {
                            boolean r = payManager.retryEnabled;
                            k.b.a.c_2.b().f(new FlaggedValue(0, r));
                        }
                    }
                }
            } catch (Exception e) {
                if (payManager.listener != null) {
                    ((BillingCallback) payManager.listener).onPaymentResult(payManager.retryEnabled);
                }
                e.printStackTrace();
            }
        }
    }
}
