/*
 * Lazily loads the toon item list from the bundled asset config/add_toon_config.json into the
 * shared INSTANCE. getToonItems checks, locks and checks again, so callers racing on the first
 * load wait on the lock and then get the list the first one parsed. A null or empty list counts as
 * not loaded and triggers another read on the next call.
 */
package app.face.edit;

import app.util.AssetHelper;

import c.a.a.b.g.h_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calvinia.face.app.feature.home.HomeToonItem;

import java.io.InputStream;
import java.util.List;

public class HomeToonCache {
    public static HomeToonCache INSTANCE = new HomeToonCache();
    public List<HomeToonItem> toonItems;

    public List<HomeToonItem> getToonItems() {
        if (toonItems == null || toonItems.size() == 0) {
            synchronized (this) {
                if (toonItems == null || toonItems.size() == 0) {
                    try {
                        InputStream is = AssetHelper.instance.openAsset("config/add_toon_config.json");
                        String json = h_2.q0(is);
                        is.close();
                        JSONArray array = JSON.parseArray(json);
                        toonItems = array.toJavaList(HomeToonItem.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return toonItems;
    }
}
