/*
 * Keeps one PrefsStore per preferences name in a lazily created singleton. The default store is
 * created in the constructor, and any other name gets its store on the first get. Later gets with
 * the same name return that same cached object.
 */
package app.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpManager {

    public String defaultName = "com.prilaren.SpUtil";
    public Map<String, PrefsStore> stores = new LinkedHashMap<>();

    public static SpManager instance;

    public SpManager() {
        // 添加默认的
        PrefsStore store = new PrefsStore(defaultName);
        stores.put(defaultName, store);
    }

    public static SpManager getInstance() {
        if (instance == null) {
            instance = new SpManager();
        }
        return instance;
    }

    public PrefsStore getDefault() {
        return get(defaultName);
    }

    public PrefsStore get(String name) {
        PrefsStore store = stores.get(name);
        if (store == null) {
            store = new PrefsStore(name);
            stores.put(name, store);
        }
        return store;
    }
}
