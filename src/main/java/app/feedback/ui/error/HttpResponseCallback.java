/*
 * OkHttp callback that parses the body as an HttpResponse envelope and acts on its resultCode. A
 * code of 0 passes the envelope's data to onSuccess, -1 and -2 give ParameterConstructError, and
 * any other code gives ResponseParseError. A request that fails to send and a non-2xx status both
 * map to NetwordError, and a parse failure maps to ParameterConstructError. With a null callback,
 * parsing still runs but no outcome is reported.
 */
package app.feedback.ui.error;

import app.feedback.ui.error.http.HttpClient;
import app.feedback.ui.error.http.HttpCallback;
import android.util.Log;

import com.prilaren.feedback.http.response.HttpResponse;

import json.util.JsonUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class HttpResponseCallback implements Callback {
    public final HttpCallback callback;


    public HttpResponseCallback(HttpClient httpHelper, HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if(callback != null){
            callback.onError(ErrorCode.NetwordError,"请求发送失败");
        }
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A non-2xx status, for example 500, is reported as NetwordError with the HTTP status
        // message, and the body is not read.
        if(!response.isSuccessful()){
            if(callback != null){
                callback.onError(ErrorCode.NetwordError, response.message());
            }
            return;
        }
        HttpResponse httpResponse = null;
        // Any exception while reading or parsing the body is reported, and the call ends here.
        try {
            httpResponse = JsonUtils.fromJsonOrThrow(response.body().string(), HttpResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            if(callback != null){
                callback.onError(ErrorCode.ParameterConstructError,"响应解析失败");
            }
            return;
        } catch (Error e) {
            // report the failure, then let the error propagate
            if(callback != null){
                callback.onError(ErrorCode.ParameterConstructError,"响应解析失败");
            }
            throw e;
        }
        // Logs the data and resultCode of each parsed envelope at error level under the tag
        // "Http".
        if(httpResponse != null){
            Log.e("Http", "onResponse: "+httpResponse.data + "  " + httpResponse.resultCode);
        }
        // A parse that returns null is treated like a parse failure.
        if(httpResponse == null){
            if(callback != null){
                callback.onError(ErrorCode.ParameterConstructError,"响应解析失败");
            }
        }else{
            // For example, resultCode 0 calls onSuccess, -2 calls onError with
            // ParameterConstructError, and 5 calls onError with ResponseParseError.
            switch (httpResponse.resultCode){
                case 0:
                    if(callback != null){
                        callback.onSuccess(httpResponse.data);
                    }
                    break;
                case -1:
                case -2:
                    if(callback != null){
                        callback.onError(ErrorCode.ParameterConstructError,"返回resultCode不为100");
                    }
                    break;
                default:
                    if(callback != null){
                        callback.onError(ErrorCode.ResponseParseError,"返回resultCode不为100");
                    }
                    break;
            }
        }
    }
}
