package app.wxpay;

import android.text.TextUtils;

import com.calvinia.face.app.wechatpay.bean.WxGoodsResponse;

import app.data.BillingCallback;
import app.data.BitmapUtils;
import json.util.JsonUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Reports the goods catalogue returned by the server to the manager's listener via onGoodsLoaded.
 * The reply's data field holds an encrypted payload. It is decrypted with BitmapUtils.decrypt and
 * parsed into WxGoodsResponse, the same scheme WxPayManager uses for orders and records. Every
 * check must pass in order: body present, resultCode 0, non-empty data, non-empty decrypted JSON,
 * then a non-null parse. Failing any of them ends silently.
 */
public class GoodsQueryCallback implements Callback {
    public final WxPayManager payManager;

    public GoodsQueryCallback(WxPayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.body() != null) {
            try {
                JSONObject object = new JSONObject(response.body().string());
                if (object.has("resultCode")) {
                    if (object.getInt("resultCode") == 0) {
                        if (object.has("data")) {
                            String data = object.getString("data");
                            if (!TextUtils.isEmpty(data)) {
                                // The payload is decrypted before parsing. An empty result stops
                                // here without notifying anyone.
                                String json = BitmapUtils.decrypt(data);
                                if (!TextUtils.isEmpty(json)) {
                                    WxGoodsResponse goodsResponse = JsonUtils.fromJson(json, WxGoodsResponse.class);
                                    if (goodsResponse != null) {
                                        // The listener is cast to BillingCallback, so whatever is
                                        // assigned to payManager.listener must implement that type
                                        // for the goods to be delivered.
                                        if (payManager.listener != null) {
                                            ((BillingCallback) payManager.listener).onGoodsLoaded(goodsResponse.goods);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including a failed cast, is only printed; the listener is not
                // told.
                e.printStackTrace();
            }
        }
    }
}
