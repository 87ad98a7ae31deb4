/*
 * OkHttp callback that reduces a JSON response to its "data" field. On success it passes that
 * field to onSuccess, serialized back to a JSON string. Every other outcome goes to onError with
 * an ErrorCode: a request that fails to send gives RequestError, a non-2xx status gives
 * ResponseError with the HTTP message, and a body that cannot be read or parsed gives
 * ResponseParseError. When callback is null, each of these calls is skipped.
 */
package app.feedback.ui.error;

import app.feedback.ui.error.http.HttpClient;
import app.feedback.ui.error.http.HttpCallback;
import json.util.JsonUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

public class DataMapCallback implements Callback {
    public final HttpCallback callback;

    public DataMapCallback(HttpClient httpHelper, HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if(callback != null){
            callback.onError(ErrorCode.RequestError,"请求发送失败");
        }
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // isSuccessful covers status codes 200 to 299. Any other status, for example 404, is
        // reported with its status message, and the body is not read.
        if(!response.isSuccessful()){
            if(callback != null){
                callback.onError(ErrorCode.ResponseError, response.message());
            }
            return;
        }
        String dataJson = null;
        try {
            // Any exception while reading the body, parsing it or re-serializing the field ends
            // the call as ResponseParseError.
            Map<String, Object> map = JsonUtils.fromJsonOrThrow(response.body().string(), Map.class);
            Object obj = map.get("data");
            dataJson = JsonUtils.toJsonOrThrow(obj);
        } catch (Exception e) {
            e.printStackTrace();
            if(callback != null){
                callback.onError(ErrorCode.ResponseParseError,"响应解析失败");
            }
            return;
        } catch (Error e) {
            // report the failure, then let the error propagate
            if(callback != null){
                callback.onError(ErrorCode.ResponseParseError,"响应解析失败");
            }
            throw e;
        }

        // A null result from the conversion is reported as a parse error and is never passed to
        // onSuccess.
        if(dataJson == null){
            if(callback != null){
                callback.onError(ErrorCode.ResponseParseError,"响应解析失败");
            }
        }else{
            if(callback != null){
                callback.onSuccess(dataJson);
            }
        }
    }
}
