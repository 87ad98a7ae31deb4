/*
 * Holds one cartoon style read from its config, plus static helpers that say where a background
 * lives: as a bundled asset, on the resource server or in the storage folder. All of them share
 * the path cartoon_res/background/, so one name from backgroundList finds the same file in each
 * place. Thumbnails sit one folder deeper, under thumb/.
 */
package prilaren.com.pack.bean;

import java.io.File;
import java.util.List;

import app.util.FileUtils;
import app.util.UrlUtils;
import prilaren.com.pack.bean.bgres.BgResItem;
import prilaren.com.pack.bean.koloro.KoloroParam;

/**
 * A cartoon style of config/cartoon_resource.json: the server's cartoon type, the steps that
 * follow the server (distill model, enhance model and denoise, cut-out kind, colour adjust) and
 * its backgrounds. Resources of a group are bundled under cartoon_res/ or downloaded to the same
 * path in the storage folder.
 */
public class CartoonGroup {

    public int groupId;
    public int cartoonType;
    /** The on-device distill model's file under cartoon_res/distill/. */
    public String distill;
    public int enhanceModelType;
    public int enhanceDeNoise;
    /** The cut-out: 1 object, 2 portrait, 11 cartoon model. */
    public int segType;
    public KoloroParam koloroParam;
    public List<CartoonItem> cartoonItem;
    public List<BgResItem> backgroundList;

    /** A downloaded resource of the cartoon styles, such as "background/x.jpg". */
    public static String getResourcePath(String subPath) {
        // Asks FileUtils for the storage folder on every call; background/x.jpg becomes
        // <storage>/cartoon_res/background/x.jpg.
        return FileUtils.getStorageDir().getAbsolutePath() + File.separator + "cartoon_res" + File.separator + subPath;
    }

    public static String getBackgroundAssetPath(String name, boolean asUri) {
        return (asUri ? "file:///android_asset/" : "") + "cartoon_res/background/" + name;
    }

    public static String getBackgroundThumbAssetPath(String name, boolean asUri) {
        return (asUri ? "file:///android_asset/" : "") + "cartoon_res/background/thumb/" + name;
    }

    public static String getBackgroundUrl(String name) {
        // The relative server path is handed to UrlUtils, which makes it into a full URL.
        return UrlUtils.resolveUrl("cartoon_res/background/" + name);
    }

    public static String getBackgroundThumbUrl(String name) {
        return UrlUtils.resolveUrl("cartoon_res/background/thumb/" + name);
    }

    public static String getBackgroundLocalPath(String name) {
        return getResourcePath("background/" + name);
    }

    /** One rendering of the style: whether its result shows over the original background. */
    public static class CartoonItem {
        public boolean showBackgroundOriginal;
        /** The background picture under the cartoon, a file of the group's background folder. */
        public String background;
        /** Where the cartoon sits on its background: x, y, width and height as shares of its side. */
        public List<Float> rect;

        /** A resource of the cartoon styles, such as "background/x.jpg", on the resource server. */
        public String getResourceUrl(String subPath) {
            // Reads no field of the item, so every item gives the same URL for the same subPath.
            return UrlUtils.resolveUrl("cartoon_res/" + subPath);
        }
    }
}
