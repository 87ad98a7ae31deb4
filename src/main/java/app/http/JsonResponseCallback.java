/*
 * Turns an OkHttp callback into a ResponseCallback. A transport failure, or an unsuccessful or
 * bodyless response, goes to NetworkHelper and to ResultHelper.reportError. A successful body is
 * read as text and converted to the type held by the TypeReference before onSuccess is called.
 */
package app.http;

import androidx.annotation.NonNull;

import app.album.facerecognition.callbacks.ResultHelper;

import java.io.IOException;
import java.lang.reflect.Type;

import common.net.NetworkHelper;
import json.util.JsonUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonResponseCallback implements Callback {
    public final String url;
    public final ResponseCallback callback;
    /**
     * Its getType() picks the conversion: String, JSONObject and JSONArray are handled directly,
     * and any other type goes through JsonUtils.
     */
    public final com.fasterxml.jackson.core.type.TypeReference responseType;

    public JsonResponseCallback(String url, ResponseCallback callback, com.fasterxml.jackson.core.type.TypeReference responseType) {
        this.url = url;
        this.callback = callback;
        this.responseType = responseType;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // -1 is passed as the code because this path has no response.
        NetworkHelper.getInstance().reportError(e, -1, url);
        ResultHelper.reportError(e, callback);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response res) {
        if (!res.isSuccessful()) {
            NetworkHelper.getInstance().reportError(null, res.code(), url);
        }
        ResponseBody responseBody = res.body();
        // A non-2xx response that has a body also ends here, so the caller gets the same null-body
        // error and not the status code. The body is closed to release the connection.
        if (responseBody == null || !res.isSuccessful()) {
            if (responseBody != null) {
                responseBody.close();
            }
            ResultHelper.reportError(new NullPointerException("Response body is Null"), callback);
            return;
        }
        try {
            // string() reads and closes the body. Any failure from here on, including a parse
            // error or an exception thrown by onSuccess, reaches the callback through reportError.
            String text = responseBody.string();
            Object data = null;
            com.fasterxml.jackson.core.type.TypeReference type = responseType;
            Type targetType = type.getType();
            if(targetType == String.class) {
                data = text;
            } else if(targetType == JSONObject.class) {
                data = new JSONObject(text);
            } else if(targetType == JSONArray.class) {
                data = new JSONArray(text);
            } else {
                data = JsonUtils.fromJsonType(text, type);
            }
            callback.onSuccess(data);
        } catch (Exception ex) {
            ResultHelper.reportError(ex, callback);
        }
    }
}
