/*
 * OkHttp callback that sets AppClock.startTime. It starts from the device clock and uses the long
 * in the response JSON's "data" field instead when that field is present and parses. A failed call
 * leaves AppClock unchanged.
 */
package app.wxpay;

import app.util.AppClock;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerTimeCallback implements Callback {

    public ServerTimeCallback(WxBillingManager wxBillingManager) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Fallback value, kept when the body is null, when "data" is absent or when parsing
        // throws.
        long timeMillis = System.currentTimeMillis();
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            String bodyJson = responseBody.string();
            try {
                JSONObject json = new JSONObject(bodyJson);
                if (json.has("data")) {
                    timeMillis = json.getLong("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppClock.startTime = timeMillis;
    }
}
