/*
 * Talks to the pay server and the WeChat open SDK to sell goods and restore purchases. Requests go
 * out through post: the payload is serialised to JSON, encrypted, Base64-encoded and sent as a
 * single multipart field. The host is then rewritten by resolve to the configured pay server.
 * createOrder posts an order, decrypts the reply, records orderId and hands the signed fields to
 * launchPay, which sends a PayReq through wxApi. queryRecords fetches the purchase records, pushes
 * them into VipManager and reports to its own listener. All calls are enqueued on OkHttp, so the
 * callbacks run off the caller's thread. Outcomes reach listener, which every call site casts to
 * BillingCallback.
 */
package app.wxpay;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.wechatpay.bean.WxOrderRequest;
import com.calvinia.face.app.wechatpay.bean.WxOrderResponse;
import com.calvinia.face.app.wechatpay.bean.WxRecordRequest;
import com.calvinia.face.app.wechatpay.bean.WxRecordResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;


import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.data.BillingCallback;
import app.data.VipManager;
import app.data.BitmapUtils;
import app.util.FileUtils;
import json.util.JsonUtils;

public class WxPayManager {

    /**
     * The static nested holder is initialised by the JVM on first access, giving one lazily
     * created shared instance. createOrder and queryRecords always send through its client,
     * whichever instance they are called on.
     */
    public static class Holder {
        public static WxPayManager instance = new WxPayManager(null);
    }

    /**
     * Copies the server-signed order fields unchanged into a PayReq. Any exception while building
     * or sending it shows a toast and calls onPayFailed(message).
     */
    public static void launchPay(WxPayManager wxPayManager, WxOrderResponse order) {
        try {
            PayReq req = new PayReq();
            req.appId = "YOUR_WX_APP_ID";
            req.partnerId = order. partnerId;
            req.prepayId = order. prepayId;
            req.nonceStr = order. nonceStr;
            req.timeStamp = order. timeStamp;
            req.packageValue = order. packageValue;
            req.sign = order. sign;
            req.extData = "vlogstar data";
            wxPayManager. wxApi.sendReq(req);
        } catch (Exception e) {
            BitmapUtils.showToast("异常：" + e.getMessage());
            if (wxPayManager.listener != null) {
                ((BillingCallback) wxPayManager.listener).onPayFailed(wxPayManager.message);
            }
        }
    }

    /**
     * Declared as the listener type, but every call site casts listener to BillingCallback, so an
     * assigned listener must implement that type too.
     */
    public interface PayListener {
        void onGoodsLoaded(java.util.Map<String, com.calvinia.face.app.wechatpay.bean.WXPayGoodsBrief> goods);

        void onPayFailed(String message);

        void onPaymentResult(boolean success);
    }

    public Context context;
    public WxPayManager.PayListener listener;
    public String message;
    public OkHttpClient httpClient;
    public IWXAPI wxApi;
    /**
     * Overwritten by createOrder with the orderId from the server's reply, just before payment is
     * launched.
     */
    public String orderId;   // 订单id
    /**
     * Passed through as the flag in onPaymentResult and FlaggedValue by the bind callbacks.
     */
    public boolean retryEnabled;

    public WxPayManager(WxLoginCallback listener) {
        // Connect, read and write each allow 120 seconds before OkHttp fails the call and
        // onFailure runs.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        long timeoutSeconds = 120;
        builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    /**
     *
     * 处理公用参数
     * @param url    请求地址
     * @param params 请求参数
     * @param cb     回调
     */
    public void get(String url,
                    Map<String, String> params,
                    Callback cb) {

        // 处理请求路径前面参数键值对的方法
        int index = url.indexOf("?");
        if (index < 0) {
            url += "?";
        }
        StringBuilder urlSb = new StringBuilder();
        urlSb.append(url);
        if (params != null) {
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                String value = params.get(key);
                try {
                    String encode = URLEncoder.encode(value, "UTF-8");
                    urlSb.append("&");
                    urlSb.append(key);
                    urlSb.append("=");
                    urlSb.append(encode);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        Request.Builder builder = new Request.Builder();
        // resolve applies here too, so GET targets on a .example host are redirected like posts.
        builder.url(resolve(urlSb.toString()));
        Request request = builder.build();
        Call call = httpClient.newCall(request);
        call.enqueue(cb);
    }

    /**
     *
     * 处理公用参数
     * @param url    请求地址
     * @param data   请求参数
     * @param cb     回调
     */
    public void post(String url,
                     Object data,
                     Callback cb) {

        // If serialisation yields nothing, the method returns without enqueuing anything, so cb
        // receives neither onFailure nor onResponse.
        String json = JsonUtils.toJson(data);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        String encryptData = null;
        if (json != null) {
            byte[] raw = null;
            try {
                // Any encryption exception is swallowed, leaving raw null.
                raw = BitmapUtils.encrypt(json.getBytes("utf-8"), "KEY_HERE".getBytes("utf-8"));
            } catch (Exception e) {
            }
            // NO_WRAP keeps the Base64 text on one line, so it travels intact as a single form
            // value.
            encryptData = Base64.encodeToString(raw, Base64.NO_WRAP);
        }
        // An empty encoded payload also returns without calling cb.
        if (TextUtils.isEmpty(encryptData)) {
            return;
        }
        // The server receives only one form field, "data". Any request fields exist only inside
        // the encrypted value.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("data", encryptData)   //  将要上传的数据分装到MultipartBody中
                .build();

        // Endpoint names such as "order" or "record" become full URLs on the placeholder host,
        // which resolve then maps to the real pay server.
        url = "https://wxpay.example/wxfacetrix/" + url;

        Request.Builder builder = new Request.Builder();
        builder.url(resolve(url));
        // The same two fixed headers go with every POST, but not with get.
        builder.header("X-App-Edition", "3");
        builder.header("X-OS", "a");
        builder.post(body);
        Request request = builder.build();
        Call call = httpClient.newCall(request);
        call.enqueue(cb);
    }

    /**
     * The URL on the pay server of the setting pay_server_url when it names one of the placeholder
     * hosts (*.example): "https://wxpay.example/wxfacetrix/record" keeps "wxfacetrix/record".
     */
    public static String resolve(String url) {
        // Without "://", indexOf returns -1 and host becomes 2. A URL with no "/" after the host
        // is returned unchanged. pay_server_url is joined directly to the path, so it needs its
        // own trailing slash, and FileUtils.context must be set before the first request.
        int host = url.indexOf("://") + 3;
        int path = url.indexOf('/', host);
        if (path < 0 || !url.substring(host, path).endsWith(".example")) {
            return url;
        }
        return FileUtils.context.getString(R.string.pay_server_url) + url.substring(path + 1);
    }

    /**
     * 判断手机上是否有微信或者是否支持微信支付
     */
    public boolean isWxPayAvailable() {
        // Without an IWXAPI, payment is reported as unavailable.
        if (wxApi == null) {
            return false;
        }
        // 570425345 为支持微信支付的最低 SDK 版本
        if (wxApi.isWXAppInstalled()) {
            if (wxApi.getWXAppSupportAPI() >= 570425345) {
                return true;
            }
        } else { //检测手机是否可以使用微信支付
            // When the SDK reports WeChat as not installed, the installed packages are scanned for
            // "com.tencent.mm", ignoring case. A match still has to pass the same API-level check.
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> list = packageManager.getInstalledPackages(0);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    String packageName = list.get(i).packageName;
                    if (packageName.equalsIgnoreCase("com.tencent.mm")) {
                        if (wxApi.getWXAppSupportAPI() >= 570425345) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 创建订单，成功后拉起微信支付
     */
    public final void createOrder(int vip, String goodsId, String orderId) {
        // op carries the vip argument unchanged. deviceCode is the stored user UUID.
        WxOrderRequest request = new WxOrderRequest();
        request.op = vip;
        request.deviceCode = WxPrefs.getInstance().getUserUuid();
        request.goodsId = goodsId;
        String unionId = WxPrefs.getInstance().getWeixinUnionId();
        // An empty stored union id is sent as null rather than as an empty string.
        request.unionId = TextUtils.isEmpty(unionId) ? null : unionId;
        request.orderId = orderId;
        // Sent through the shared Holder instance. WxPayManager.this still refers to the instance
        // createOrder was called on, so its listener, message and orderId are the ones used.
        Holder.instance.post("order", request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    ((BillingCallback) listener).onPayFailed(message);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status fails the payment at once, without reading the body.
                if (!response.isSuccessful()) {
                    if (listener != null) {
                        ((BillingCallback) listener).onPayFailed(message);
                    }
                    return;
                }
                if (response.body() != null) {
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        // Both the key and a value of 0 are required. Take {} as an example:
                        // onPayFailed runs in the else branch, then getInt throws, so the toast is
                        // skipped and the exception is only printed.
                        if (object.has("resultCode") && object.getInt("resultCode") == 0) {
                            if (object.has("data")) {
                                String data = object.getString("data");
                                if (!TextUtils.isEmpty(data)) {
                                    String json = BitmapUtils.decrypt(data);
                                    if (!TextUtils.isEmpty(json)) {
                                        WxOrderResponse orderResponse = JsonUtils.fromJson(json, WxOrderResponse.class);
                                        if (orderResponse != null) {
                                            // orderId is stored before launching, so it already
                                            // holds the server's id when the WeChat request goes
                                            // out.
                                            WxPayManager.this.orderId = orderResponse.orderId;
                                            launchPay(WxPayManager.this, orderResponse);
                                        } else {
                                            // A payload that decrypts but does not parse only
                                            // shows a toast; onPayFailed is not called here.
                                            BitmapUtils.showToast("订单错误");
                                        }
                                    }
                                }
                            }
                        } else {
                            if (listener != null) {
                                ((BillingCallback) listener).onPayFailed(message);
                            }
                            BitmapUtils.showToast("订单错误:" + object.getInt("resultCode"));
                        }
                    } catch (Exception e) {
                        // Exceptions thrown while reading or parsing a successful response are
                        // only printed; the listener is not told.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * queryListener may be null, as GiftCodeCallback passes, and every use of it is null-checked.
     */
    public void queryRecords(WxBillingManager.PurchaseQueryListener queryListener) {
        WxRecordRequest request = new WxRecordRequest();
        request.deviceCode = WxPrefs.getInstance().getUserUuid();
        // Unlike createOrder, the union id is sent as stored, even when it is empty.
        request.unionId = WxPrefs.getInstance().getWeixinUnionId();
        Holder.instance.post("record", request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (queryListener != null) {
                    queryListener.onQueryFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Stays null on every failed path, so the check below turns any failure into
                // onQueryFailed.
                WxRecordResponse recordResponse = null;
                try {
                    if (response.body() != null) {
                        JSONObject object = new JSONObject(response.body().string());
                        if (object.has("resultCode")) {
                            if (object.getInt("resultCode") == 0) {
                                if (object.has("data")) {
                                    String data = object.getString("data");
                                    if (!TextUtils.isEmpty(data)) {
                                        String json = BitmapUtils.decrypt(data);
                                        if (!TextUtils.isEmpty(json)) {
                                            Log.e("Billing", "onQueryPurchasesResponse: " + json);
                                            recordResponse = JsonUtils.fromJson(json, WxRecordResponse.class);
                                            // A reply without a record list gets an empty list, so
                                            // VipManager and queryListener never receive null.
                                            if (recordResponse != null && recordResponse.record == null) {
                                                recordResponse.record = new java.util.ArrayList<>();
                                            }
                                            if (recordResponse != null) {
                                                // VipManager is updated only while this manager has
                                                // a listener. queryListener is notified below either
                                                // way.
                                                if (listener != null) {
                                                    VipManager.updateVipItems(recordResponse.record);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A successful reply with zero records still counts as success and delivers an
                // empty list.
                if (recordResponse != null) {
                    if (queryListener != null) {
                        queryListener.onPurchasesQueried(recordResponse.record);
                    }
                } else {
                    if (queryListener != null) {
                        queryListener.onQueryFailed();
                    }
                }
            }
        });
    }



}
