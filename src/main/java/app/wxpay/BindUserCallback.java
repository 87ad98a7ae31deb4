/*
 * Handles the server's reply to a request that binds a user to this device. On a success code it
 * stores both identifiers in WxPrefs and announces success on the EventBus. A network failure or
 * an unreadable reply is reported through the manager's listener instead. Both outcomes reach the
 * outside only when payManager.listener is set.
 */
package app.wxpay;

import android.util.Log;

import app.data.bridge.FlaggedValue;
import app.data.BillingCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Holds what the reply needs. userId and deviceCode are written to preferences only after the
 * server confirms the bind.
 */
public class BindUserCallback  implements Callback {
    public final WxPayManager payManager;
    public final String userId;
    public final String deviceCode;

    public BindUserCallback(WxPayManager payManager, String userId, String deviceCode) {
        this.payManager = payManager;
        this.userId = userId;
        this.deviceCode = deviceCode;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The listener is read once into a local, so the null check and the cast use the same
        // reference.
        WxPayManager.PayListener listener = payManager.listener;
        if (listener != null) {
            ((BillingCallback) listener).onPaymentResult(payManager.retryEnabled);
            // The log line sits inside the null check, so a failure with no listener leaves no
            // trace at all.
            Log.e("WXL","绑定用户数据失败");
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A reply without a body ends here with no callback and no event.
        if (response.body() != null) {
            try {
                JSONObject object = new JSONObject(response.body().string());
                if (object.has("resultCode")) {
                    // A parsed reply with a non-zero or missing resultCode is ignored. Only
                    // exceptions take the failure path below.
                    if (object.getInt("resultCode") == 0) {
                        // userId goes to the weixin-info slot and deviceCode to the union-id slot.
                        // UnbindUserCallback later clears both with empty strings.
                        WxPrefs.getInstance().saveWeixinInfo(userId);
                        WxPrefs.getInstance().saveWeixinUnionId(deviceCode);
                        Log.e("WXL","绑定用户成功");
                        if (payManager.listener != null) {
                            boolean r = payManager.retryEnabled;
                            // Success travels as FlaggedValue(0, retryEnabled) on the EventBus.
                            // The listener is only a gate here and is not called.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new FlaggedValue(0, r));
                        }
                    }
                }
            } catch (Exception e) {
                // JSON or body-read errors are reported exactly like a network failure, through
                // onPaymentResult(retryEnabled).
                if (payManager.listener != null) {
                    ((BillingCallback) payManager.listener).onPaymentResult(payManager.retryEnabled);
                }
                e.printStackTrace();
            }
        }
    }
}
