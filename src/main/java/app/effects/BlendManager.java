/*
 * Holds blend definitions parsed by Jackson from config/blends.json.
 */
package app.effects;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.util.FileUtils;
import app.util.AssetHelper;
import json.util.JsonUtils;
import prilaren.com.pack.bean.Blend;

public class BlendManager {

    public static BlendManager instance = new BlendManager();

    public List<Blend> blends;

    /**
     * Skips work once blends is non-null, so an empty parsed list is kept. If parsing fails,
     * blends stays null and the next call tries again.
     */
    public synchronized void loadBlends() {
        if (blends != null) return;

        try {
            final InputStream is = AssetHelper.instance.openAsset("config/blends.json");
            final String json = FileUtils.readString(is);
            blends = JsonUtils.fromJsonType(json, new com.fasterxml.jackson.core.type.TypeReference<List<Blend>>() {
            });
        } catch (Exception ignore) {
        }
    }

}
