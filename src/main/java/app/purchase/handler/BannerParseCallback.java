/*
 * Response callback for the purchase banner request. On success it parses the JSON string into
 * PurchaseBannerInfo objects and stores them in the loader's banners field. It then passes the raw
 * JSON and this callback's key to h_2.F0 on a background executor. Server errors are ignored.
 */
package app.purchase.handler;

import com.alibaba.fastjson.JSON;
import com.calvinia.face.app.feature.purchase.PurchaseBannerInfo;
import com.calvinia.face.app.http.resposeBean.ResponseBean;

import app.http.ResponseCallback;
import app.util.ThreadUtils;
import c.a.a.b.g.h_2;

public class BannerParseCallback implements ResponseCallback {

    public final PurchaseBannerLoader loader;
    public final String key;

    public BannerParseCallback(PurchaseBannerLoader loader, String key) {
        this.loader = loader;
        this.key = key;
    }

    @Override
    public void onSuccess(Object result) {
        String json = (String) result;
        try {
            // A parse failure throws here, before the executor task is queued, so h_2.F0 never
            // sees JSON that failed to parse and the loader keeps its previous list.
            loader.banners = JSON.parseArray(json, PurchaseBannerInfo.class);
            String key = this.key;
            ThreadUtils.executor.execute(() -> h_2.F0(json, key));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ResponseBean bean) {
    }
}
