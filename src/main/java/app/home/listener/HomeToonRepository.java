/*
 * Process-wide store of home item settings. loadConfig parses a bundled JSON asset into toonItems
 * and keeps a separate list copy in originalItems. getDefaultItem lazily builds a placeholder item
 * with type and id -1 and bundled demo images. loadConfig locks on the instance, and
 * getDefaultItem uses double-checked locking on HomeToonItem.class.
 */
package app.home.listener;

import com.calvinia.face.app.bean.LocalizedName;
import com.calvinia.face.app.feature.home.HomeToonItem;

import app.util.AssetHelper;
import c.a.a.b.g.h_2;
import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HomeToonRepository {

    public static HomeToonRepository INSTANCE = new HomeToonRepository();
    public List<HomeToonItem> toonItems;
    /**
     * A separate list, so reordering or removing entries in toonItems leaves this one as it was.
     */
    public List<HomeToonItem> originalItems;
    public HomeToonItem defaultItem;

    public static HomeToonRepository getInstance() {
        return INSTANCE;
    }

    public HomeToonItem getDefaultItem() {
        if (this.defaultItem == null) {
            synchronized (HomeToonItem.class) {
                if (this.defaultItem == null) {
                    HomeToonItem item = new HomeToonItem();
                    this.defaultItem = item;
                    // Type -1 is what HomeToonOpenTask sends to AlbumAddActivity rather than
                    // AlbumActivity.
                    item.type = -1;
                    item.id = -1;
                    item.name = new LocalizedName();
                    this.defaultItem.name.en = "";
                    this.defaultItem.demoList = new ArrayList();
                    this.defaultItem.demoList.add("cartoon_demo1.jpg");
                    this.defaultItem.demoList.add("cartoon_demo2.jpg");
                    this.defaultItem.demoThumbList = new ArrayList();
                    this.defaultItem.demoThumbList.add("cartoon_demo1.webp");
                    this.defaultItem.demoThumbList.add("cartoon_demo2.webp");
                }
            }
        }
        return this.defaultItem;
    }

    public synchronized void loadConfig() {
        // The asset is parsed only while nothing is loaded or the list is empty, so repeat calls
        // cost little.
        if (this.toonItems == null || this.toonItems.size() == 0) {
            try {
                InputStream is = AssetHelper.instance.openAsset("config/home_toon_config.json");
                String json = h_2.q0(is);
                is.close();
                this.toonItems = JSON.parseArray(json).toJavaList(HomeToonItem.class);
                this.originalItems = new ArrayList<>(this.toonItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
