/*
 * Lazily loads the list of add-param display entries once and caches it in addParams on the shared
 * instance. It reads a JSON file under the app's files dir, or the bundled asset with the same
 * relative path when that file is missing or empty, and parses it with fastjson. The second check
 * inside the lock keeps concurrent first callers from parsing twice.
 */
package app.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calvinia.face.app.App;
import com.calvinia.face.app.bean.ServerCartoonShowParam;

import app.util.FileUtils;

import app.util.AppUtils;
import app.util.AssetHelper;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class AddParamConfig {

    public static final AddParamConfig instance = new AddParamConfig();

    public List<ServerCartoonShowParam> addParams;

    /**
     * A null or empty list counts as not loaded. After a parse failure, which is printed and
     * leaves the field null, or after an empty array, the next call tries again, so callers may
     * get null.
     */
    public List<ServerCartoonShowParam> getAddParams() {
        if (addParams == null || addParams.size() == 0) {
            synchronized (this) {
                if (addParams == null || addParams.size() == 0) {
                    String dir = App.appContext.getFilesDir() + File.separator;
                    AppUtils.getFixedCount();
                    String path = dir + "config/add_param_config_cn.json";
                    try {
                        String jsonStr = null;
                        if (new File(path).exists()) {
                            jsonStr = FileUtils.readString(path);
                        }
                        // A missing or empty local file falls through to the asset.
                        if (TextUtils.isEmpty(jsonStr)) {
                            AssetHelper helper = AssetHelper.instance;
                            AppUtils.getFixedCount();
                            InputStream is = helper.openAsset("config/add_param_config_cn.json");
                            jsonStr = FileUtils.readString(is);
                            is.close();
                        }
                        addParams = JSON.parseArray(jsonStr, ServerCartoonShowParam.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return addParams;
    }

}
