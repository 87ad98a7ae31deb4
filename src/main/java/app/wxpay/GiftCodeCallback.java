/*
 * Turns the reply to a gift-code conversion into exactly one call on CovertCodeCallback. Transport
 * failure, a non-2xx status and unreadable or unexpected bodies all end in onNetworkFail. Known
 * result codes map to the success, invalid and already-converted outcomes. On success it also
 * starts an asynchronous refresh of purchase records through WxPayManager.queryRecords before
 * reporting success.
 */
package app.wxpay;

import android.util.Log;

import com.calvinia.face.app.covert.CovertCodeCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

public class GiftCodeCallback implements Callback {

    public final WxPayManager payManager;
    public final CovertCodeCallback callback;

    public GiftCodeCallback(WxPayManager payManager, CovertCodeCallback callback) {
        this.payManager = payManager;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.w("WxPostMan", "onResponse: fail 网络请求失败");
        callback.onNetworkFail();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A non-2xx status returns early, so the body is never parsed.
        if (!response.isSuccessful()) {
            Log.w("WxPostMan", "onResponse: fail 收到响应，但是响应状态不是成功, code = " + response.code());
            callback.onNetworkFail();
            return;
        }
        // The -1 default means a null body, a parse error or a missing resultCode all fall to the
        // default branch. For example, {"msg":"x"} leaves -1 and leads to onNetworkFail.
        int resultCode = -1;
        if (response.body() != null) {
            try {
                JSONObject object = new JSONObject(response.body().string());
                if (object.has("resultCode")) {
                    resultCode = object.getInt("resultCode");
                }
                // The whole reply is logged only after it parsed; a parse failure skips this line.
                Log.w("WxPostMan", "onResponse: " + object.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Log.w("WxPostMan", "onResponse: fail 解析响应体失败");
            }
        }
        // Only 0, -310 and -311 have their own outcome; any other code, such as 5, is reported as
        // a network failure.
        switch (resultCode) {
            case 0:
                WxPayManager wxPayManager = payManager;
                // queryRecords(null) runs asynchronously with no query listener, so success is
                // reported before the refreshed records arrive.
                wxPayManager.queryRecords(null);
                callback.onGiftCodeConvertSuccess();
                break;
            case -310:
                callback.onGiftCodeInvalid();
                break;
            case -311:
                callback.onGiftCodeConverted();
                break;
            default:
                callback.onNetworkFail();
                break;
        }
    }
}
