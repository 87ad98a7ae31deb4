/*
 * Every request goes through one shared OkHttpClient with 30-second connect and read timeouts.
 * build turns the parameter map into JSON, encodes it into the multipart form field, and moves the
 * URL onto the configured server. post and request differ only in the callback that parses the
 * reply, HttpResponseCallback or DataMapCallback; both receive the given HttpCallback. Calls are
 * enqueued, so results arrive later on OkHttp's threads.
 */
package app.feedback.ui.error.http;

import com.calvinia.face.app.cn.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.feedback.ui.error.DataMapCallback;
import app.feedback.ui.error.HttpResponseCallback;
import app.util.FileUtils;
import json.util.JsonUtils;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The feedback and refund server's client. A request's parameters go as JSON, encoded by
 * FileUtils.encode, in the form field "data"; the answer is the envelope {resultCode, data}.
 * post() hands on data as the JSON text the server put in it (HttpResponseCallback), request()
 * the data object turned into JSON (DataMapCallback). The server's address is the setting
 * feedback_server_url: the hosts the code names are mapped onto it.
 */
public class HttpClient {

    public static final HttpClient instance = new HttpClient();

    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** The URL on the configured server: "https://support.example/guest/x" keeps "guest/x". */
    public static String resolve(String url) {
        // Read from resources through FileUtils.context, which must already be set. The base is
        // joined without adding a slash, so it has to end with one.
        String base = FileUtils.context.getString(R.string.feedback_server_url);
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return base + (path < 0 ? "" : url.substring(path + 1));
    }

    private Request build(String url, Map<String, ?> params) {
        String json = JsonUtils.toJson(params);
        // If toJson yields null, an empty JSON object is sent instead.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("data", FileUtils.encode(json == null ? "{}" : json))
                .build();
        return new Request.Builder().url(resolve(url)).post(body).build();
    }

    /**
     * Static, unlike request, and always uses the shared instance.
     */
    public static void post(String url, Map<String, ?> params, HttpCallback callback) {
        instance.client.newCall(instance.build(url, params)).enqueue(new HttpResponseCallback(instance, callback));
    }

    public void request(String url, Map<String, ?> params, HttpCallback callback) {
        client.newCall(build(url, params)).enqueue(new DataMapCallback(this, callback));
    }
}
