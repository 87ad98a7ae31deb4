package app.wxpay;

import app.data.bridge.CountHolder;

import i.h0;

import java.io.IOException;

import org.json.JSONObject;

public class UnbindUserCallback implements i.g_2 {
    public final WxPayManager payManager;

    public UnbindUserCallback(WxPayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public void onFailure(i.f_2 call, IOException e) {
        if (payManager.listener != null) {
            k.b.a.c_2.b().f(new CountHolder(1));
        }
    }

    @Override
    public void onResponse(i.f_2 call, h0 response) {
        if (response.g != null) {
            try {
                JSONObject object = new JSONObject(response.g.string());
                if (object.has("resultCode")) {
                    if (object.getInt("resultCode") == 0) {
                        WxPrefs.getInstance().saveWeixinUnionId("");
                        WxPrefs.getInstance().saveWeixinInfo("");
                        WxPrefs.getInstance().saveAccessToken("");
                        if (payManager.listener != null) {
                            k.b.a.c_2.b().f(new CountHolder(0));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (payManager.listener != null) {
                    k.b.a.c_2.b().f(new CountHolder(1));
                }
            }
        }
    }
}
