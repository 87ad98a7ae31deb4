/*
 * Lazily loads the list of ServerCartoonShowParam entries with fastjson. It prefers a JSON file
 * under the app's files directory and falls back to the bundled asset with the same relative path.
 * A list that is null or empty counts as not loaded, so an empty result leads to another attempt
 * on the next call.
 */
package app.data;

import android.text.TextUtils;

import com.calvinia.face.app.App;
import com.calvinia.face.app.bean.ServerCartoonShowParam;

import app.util.AppUtils;
import app.util.AssetHelper;
import app.util.FileUtils;
import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class ServerParamConfig {
    public static final ServerParamConfig INSTANCE = new ServerParamConfig();
    public List<ServerCartoonShowParam> params;

    public List<ServerCartoonShowParam> getParams() {
        if (this.params == null || this.params.size() == 0) {
            synchronized (this) {
                // Checked again inside the lock so a thread that waited on the lock does not parse
                // a second time.
                if (this.params == null || this.params.size() == 0) {
                    AppUtils.isChinaVersion();
                    String filePath = App.appContext.getFilesDir() + File.separator + "config/server_param_config_cn.json";
                    try {
                        //外部文件
                        String json = null;
                        File file = new File(filePath);
                        // The downloaded file is used only if it exists and has content.
                        if (file.exists()) {
                            json = FileUtils.readString(filePath);
                        }
                        //asset文件
                        if (TextUtils.isEmpty(json)) {
                            AppUtils.isChinaVersion();
                            String assetName = "config/server_param_config_cn.json";

                            InputStream inputStream = AssetHelper.instance.openAsset(assetName);
                            json = FileUtils.readString(inputStream);
                            inputStream.close();
                        }
                        // On any exception params keeps its earlier value, possibly null, and the
                        // method returns that value.
                        params = JSON.parseArray(json, ServerCartoonShowParam.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return params;
    }
}
