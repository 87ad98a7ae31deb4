/*
 * Handles the server's reply to an unbind request. On result code 0 it clears the stored union id,
 * weixin info and access token, then posts CountHolder(0) on the EventBus. A network failure or an
 * unreadable reply posts CountHolder(1). All events are posted only while payManager.listener is
 * set.
 */
package app.wxpay;

import app.data.bridge.CountHolder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

public class UnbindUserCallback implements Callback {
    public final WxPayManager payManager;

    public UnbindUserCallback(WxPayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure is announced as CountHolder(1), the same value used for parse errors
        // below.
        if (payManager.listener != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new CountHolder(1));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.body() != null) {
            try {
                JSONObject object = new JSONObject(response.body().string());
                // A parsed reply with a non-zero or missing resultCode changes nothing and posts
                // nothing.
                if (object.has("resultCode")) {
                    if (object.getInt("resultCode") == 0) {
                        // The three preference values are cleared before the event is posted, so
                        // subscribers reacting to CountHolder(0) already see empty values.
                        WxPrefs.getInstance().saveWeixinUnionId("");
                        WxPrefs.getInstance().saveWeixinInfo("");
                        WxPrefs.getInstance().saveAccessToken("");
                        if (payManager.listener != null) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new CountHolder(0));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A body that cannot be read or parsed counts as failure, the same as a network
                // error.
                if (payManager.listener != null) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CountHolder(1));
                }
            }
        }
    }
}
