/*
 * Holds one home effect from the config, with getters that turn its relative names into loadable
 * locations. Bundled pictures become asset URLs, demos and the animated preview are resolved
 * against the resource server, and downloaded demos map to paths under the storage dir. The
 * picture getters return null for a missing name, so callers must handle null. The demo getters
 * index straight into their lists.
 */
package com.calvinia.face.app.feature.home;

import com.calvinia.face.app.bean.LocalizedName;

import java.io.File;
import java.util.List;

import app.util.FileUtils;
import app.util.UrlUtils;

/**
 * One effect on the home screen, from config/home_toon_config.json: its type (0, 1, 2, 4
 * cartoon styles, 3 face retouch, 5 hair, -1 the "+" editor, 99 the VIP offer), its name, its
 * pictures (bundled assets under home/, named in the config), the demo photos offered in the
 * album (on the resource server), and the cartoon styles it shows.
 */
public class HomeToonItem {

    public static final String ASSET_ROOT = "file:///android_asset/";

    public int id;
    public int type;
    public LocalizedName name;
    /** The item's colour on the home bottom bar, as #RRGGBB. */
    public String tint;
    public String icon;
    public String iconEdit;
    public String preview;
    public String previewDyn;
    public String previewAlbum;
    public String bg;
    public String bottomBg;
    public List<String> demoList;
    public List<String> demoThumbList;
    public List<CartoonShowItem> cartoonShowList;

    private static String asset(String path) {
        // A null or empty name gives null rather than the bare asset root; "home/a.png", for
        // example, becomes ASSET_ROOT + "home/a.png".
        return path == null || path.isEmpty() ? null : ASSET_ROOT + path;
    }

    public String getShowName() {
        return name == null ? "" : name.show();
    }

    public String getIconMainPath() {
        return asset(icon);
    }

    public String getIconEditPath() {
        // Falls back to the main icon only when iconEdit is null; an empty iconEdit does not fall
        // back and yields null.
        return asset(iconEdit != null ? iconEdit : icon);
    }

    public String getPreviewMainPath() {
        return asset(preview);
    }

    /** The animated preview, or null when the item has none. */
    public String getPreviewMainDynUrl() {
        return previewDyn == null || previewDyn.isEmpty() ? null : UrlUtils.resolveUrl(previewDyn);
    }

    public String getPreviewAlbumUrl() {
        // Same rule as the edit icon: the main preview is used only when previewAlbum is null, not
        // when it is empty.
        return asset(previewAlbum != null ? previewAlbum : preview);
    }

    public String getBgImgPath() {
        return asset(bg);
    }

    public String getBottomBgImgPath() {
        return asset(bottomBg);
    }

    /** The demo photo's URL on the resource server. */
    public String getDemoUrl(int index) {
        // index must lie inside demoList, which must not be null, since nothing here checks
        // either. Thumbnails use the same demo/ prefix.
        return UrlUtils.resolveUrl("demo/" + demoList.get(index));
    }

    public String getDemoThumbUrl(int index) {
        return UrlUtils.resolveUrl("demo/" + demoThumbList.get(index));
    }

    /** Where the demo photo is kept once downloaded. */
    public String getDemoLocalPath(int index) {
        // The local copy keeps the demo's file name, so two items naming the same demo file share
        // one local path.
        return FileUtils.getStorageDir().getAbsolutePath() + File.separator + "demo" + File.separator + demoList.get(index);
    }

    /** The item's name in analytics events: its English name, "add" for the "+" item. */
    public static String getFunctionGaName(HomeToonItem item) {
        if (item == null) return "";
        if (item.type == -1) return "add";
        // Without an English name the type number is used as text; a nameless type 5 item, for
        // example, reports "5".
        return item.name == null || item.name.en == null ? String.valueOf(item.type) : item.name.en;
    }
}
