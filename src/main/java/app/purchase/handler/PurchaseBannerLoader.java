/*
 * Holds the purchase banner list in a single shared INSTANCE and fills it lazily. loadBanners
 * reads the JSON saved under the app's files directory. If that file is missing or yields empty
 * text, it falls back to the same relative path in the bundled assets. The result is parsed into
 * PurchaseBannerInfo objects.
 */
package app.purchase.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calvinia.face.app.App;
import com.calvinia.face.app.feature.purchase.PurchaseBannerInfo;

import app.util.AppUtils;
import app.util.AssetHelper;
import c.a.a.b.g.h_2;

import java.io.File;
import java.io.InputStream;
import java.util.List;

// 管理 banner 卡片列表的懒加载和缓存
// 优先加载缓存数据（无缓存时加载内置资源）
public class PurchaseBannerLoader {

    public List<PurchaseBannerInfo> banners;

    public static final PurchaseBannerLoader INSTANCE = new PurchaseBannerLoader();

    // 加载 banner 列表，无缓存时读取内置 asset 文件
    public void loadBanners() {
        // Locks on the instance so that two callers cannot both find the list empty and load it
        // twice.
        synchronized (this) {
            // A list that is already filled is kept; only a null or empty list triggers a reload.
            if (banners == null || banners.size() == 0) {
                AppUtils.isAvailable();
                String path = App.appContext.getFilesDir() + File.separator +
                        "function/purchase/purchase_banner_info_cn.json";
                String json = null;
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        json = h_2.r0(path);
                    }
                    // Covers both a missing file (json is still null) and a file that yields empty
                    // text, so the bundled asset is always tried in those cases.
                    if (TextUtils.isEmpty(json)) {
                        AssetHelper assetHelper = AssetHelper.instance;
                        AppUtils.isAvailable();
                        InputStream is = assetHelper.openAsset(
                                "function/purchase/purchase_banner_info_cn.json");
                        json = h_2.q0(is);
                        is.close();
                    }
                    // Any exception, whether from reading, the asset or parsing, is only printed,
                    // leaving banners as it was, possibly still null.
                    banners = JSON.parseArray(json, PurchaseBannerInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
