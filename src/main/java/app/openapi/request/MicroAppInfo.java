/*
 * Round-trips micro app info as a JSON string under one bundle key, using Gson.
 */
package app.openapi.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class MicroAppInfo {
	
	
	/**
	 * Returns null when the string is missing or empty, or when the JSON is malformed; the parse
	 * error is printed, not thrown.
	 */
	public static MicroAppInfo fromBundle(Bundle bundle) {
        String microAppInfo = bundle.getString("_aweme_open_sdk_params_micro_app_info");
        MicroAppInfo serializablePassThroughInfo = null;
        try {
            if (!TextUtils.isEmpty(microAppInfo)) {
                Gson gson = new Gson();
                serializablePassThroughInfo = gson.fromJson(microAppInfo, MicroAppInfo.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return serializablePassThroughInfo;

    }

    /**
     * Serializes this object's fields with Gson and overwrites any earlier value under the key.
     */
    public void writeToBundle(Bundle bundle) {
        Gson gson = new Gson();
        bundle.putString("_aweme_open_sdk_params_micro_app_info", gson.toJson(this));
    }
}
