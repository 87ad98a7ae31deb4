package app.wxpay;

import app.util.AppClock;
import i.h0;
import i.i0;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the server time in AppClock.startTime, or the local time when the body is missing, not
 * JSON, or has no "data" field. On network failure nothing is stored.
 */
public class ServerTimeCallback implements i.g_2 {

    public ServerTimeCallback(WxBillingManager wxBillingManager) {
    }

    @Override
    public void onFailure(i.f_2 call, IOException e) {
    }

    @Override
    public void onResponse(i.f_2 call, h0 response) {
        // Falls back to the device clock when the response has no usable time.
        long timeMillis = System.currentTimeMillis();
        i0 responseBody = response.g;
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
