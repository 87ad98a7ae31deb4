/*
 * Parses anchor info from a JSON string in the bundle using Gson. It returns null when the string
 * is missing or empty, and also for malformed JSON, where the stack trace is printed instead of
 * thrown.
 */
package app.openapi.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class AnchorInfo {
	
    public static AnchorInfo fromBundle(Bundle bundle) {
        String anchorInfo = bundle.getString("_aweme_open_sdk_params_anchor_info");
        AnchorInfo demoObj = null;
        try {
            if (!TextUtils.isEmpty(anchorInfo)) {
                Gson gson = new Gson();
                demoObj = gson.fromJson(anchorInfo, AnchorInfo.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return demoObj;

    }
}
