/*
 * Holds the app's remote Config. fetchConfig first loads a cached or bundled copy synchronously,
 * then downloads a fresh copy. On success it replaces config, saves the body back to the cache
 * file on a background thread and reapplies the values. applyConfigValues copies selected fields
 * into AppChannel int settings, so config must already be set, and both load paths call it only
 * after a parse. The cache file and the asset share the relative path config/config_cn.json.
 */
package app.data;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calvinia.face.app.App;
import com.calvinia.face.app.config.Config;
import com.calvinia.face.app.http.resposeBean.ResponseBean;

import app.util.FileUtils;

import app.config.AppChannel;

import app.album.facerecognition.callbacks.ResultHelper;

import app.http.ResponseCallback;

import app.util.UrlUtils;
import app.util.AppUtils;
import app.util.AssetHelper;
import app.util.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.TimeZone;

public class ConfigManager {

    public static ConfigManager instance;

    public Config config;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * The rating rate is written only when ratingSwitch is on, otherwise 0. The two percentages
     * apply only while the installed version code is below config.versionCode. For example,
     * installed 12 with config 13 writes the configured values, while installed 13 writes 0 for
     * both.
     */
    public final void applyConfigValues() {
        int currentCode = AppUtils.getVersionCode();
        if (config.ratingSwitch) {
            AppChannel.getInstance().putInt("rateUsRate", config.rating);
        } else {
            AppChannel.getInstance().putInt("rateUsRate", 0);
        }
        if (currentCode < config.versionCode) {
            AppChannel.getInstance().putInt("percentForGetResult", config.percentForGetResult);
            AppChannel.getInstance().putInt("percentForIncentiveRate", config.percentForIncentiveRate);
        } else {
            AppChannel.getInstance().putInt("percentForGetResult", 0);
            AppChannel.getInstance().putInt("percentForIncentiveRate", 0);
        }
    }

    /**
     * The lock covers only the local load and starting the request; onSuccess runs later, outside
     * it.
     */
    public void fetchConfig() {
        synchronized (this) {
            loadLocalConfig();
            AppUtils.getFixedCount();
            String url = UrlUtils.buildVersionedUrl("config/config_cn.json");
            String dir = App.appContext.getFilesDir() + "/";
            AppUtils.getFixedCount();
            String localPath = dir + "config/config_cn.json";
            ResultHelper.fetchWithCallback(url, new TypeReference<String>() {
            }, new ResponseCallback() {

                @Override
                public void onSuccess(Object obj) {
                    String body = (String) obj;
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        // Unknown fields are ignored for downloaded config, as for the local load,
                        // so newer server fields don't break parsing.
                        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                        mapper.setTimeZone(TimeZone.getDefault());
                        // config is replaced only after a full parse. On a parse error the
                        // exception is dropped, the previous config stays and the file is not
                        // written.
                        config = mapper.readValue(body, Config.class);
                        // The raw body is saved, so a later local load with config still unset
                        // reads the newest download.
                        Runnable runnable = () -> FileUtils.writeStringToFile(body, localPath);
                        ThreadUtils.executor.execute(runnable);
                        applyConfigValues();
                    } catch (IOException ignored) {
                    }
                }

                @Override
                public void onError(ResponseBean response) {
                    Log.e("ConfigManager", "download config file error:" + url);
                }
            });
        }
    }

    /**
     * Returns at once when config is already set, so the file is read at most once per successful
     * load. Any failure, such as a missing asset or bad JSON, is logged and leaves config
     * unchanged.
     */
    public final void loadLocalConfig() {
        if (config != null) return;
        AppUtils.getFixedCount();
        String dir = String.valueOf(App.appContext.getFilesDir());
        AppUtils.getFixedCount();
        String localPath = dir + "/config/config_cn.json";
        try {
            String body = FileUtils.readString(localPath);
            // Falls back to the bundled asset when the cached file gives no content.
            if (TextUtils.isEmpty(body)) {
                InputStream is = AssetHelper.instance.openAsset("config/config_cn.json");
                body = FileUtils.readString(is);
                is.close();
            }
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.setTimeZone(TimeZone.getDefault());
            config = mapper.readValue(body, Config.class);
            applyConfigValues();
        } catch (Throwable e) {
            Log.e("ConfigManager", "getEntity: config/config_cn.json ", e);
        }
    }

}
