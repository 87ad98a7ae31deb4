/*
 * Catalogue and bitmap loader for cutout backgrounds of four kinds: solid colors, gradients,
 * patterns and textures. loadAll parses four JSON assets into the lists and tags each item with
 * bgType 4, 1, 2 or 3. Each getter calls loadAll when its list is empty. The load*Bitmap methods
 * try a bundled asset first, then a downloaded file under FileStorage scaled to 1024 wide. Load
 * errors are swallowed, so callers see empty lists or null bitmaps rather than exceptions.
 */
package app.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.data.BitmapUtils;
import app.download.DownloadState;
import app.util.FileUtils;
import app.util.AssetHelper;
import prilaren.com.pack.bean.bgres.BgResItem;

public class BgResManager {

    public static BgResManager instance = new BgResManager();

    public List<BgResItem> gradients = new ArrayList<>();
    public List<BgResItem> patterns = new ArrayList<>();
    public List<BgResItem> textures = new ArrayList<>();
    public List<BgResItem> colors = new ArrayList<>();

    /**
     * Set at the end of loadAll even when some sections failed, so a section whose JSON failed is
     * not retried for the life of the instance.
     */
    public volatile boolean loaded = false;

    /**
     * Lazy getter. Because loadAll returns at once after a completed load, a list that came out
     * empty stays empty on later calls.
     */
    public List<BgResItem> getColors() {
        if (colors == null || colors.size() == 0) {
            loadAll();
        }

        return colors;
    }

    /**
     * Same lazy rule as getColors.
     */
    public List<BgResItem> getPatterns() {
        if (patterns == null || patterns.size() == 0) {
            loadAll();
        }

        return patterns;
    }

    /**
     * Same lazy rule as getColors.
     */
    public List<BgResItem> getTextures() {
        if (textures == null || textures.size() == 0) {
            loadAll();
        }

        return textures;
    }

    /**
     * Same lazy rule as getColors.
     */
    public List<BgResItem> getGradients() {
        if (gradients == null || gradients.size() == 0) {
            loadAll();
        }

        return gradients;
    }

    /**
     * Downloaded-file location: the FileStorage folder for this kind joined with item.name.
     */
    public String getGradientPath(BgResItem item) {
        return FileStorage.instance.getFilePath("aicutout/gradient") + File.separator + item.name;
    }

    public String getPatternPath(BgResItem item) {
        return FileStorage.instance.getFilePath("aicutout/pattern") + File.separator + item.name;
    }

    public String getTexturePath(BgResItem item) {
        return FileStorage.instance.getFilePath("aicutout/texture") + File.separator + item.name;
    }

    /**
     * Tries the bundled asset with a 1024 cap first. Otherwise it reads only the file bounds and
     * decodes at width 1024 with the height scaled to keep the aspect ratio. For example, a
     * 2048x1536 file gives ratio 0.75 and is decoded to 1024x768.
     */
    public Bitmap loadPatternBitmap(BgResItem item) {
        Bitmap bitmap = null;
        try {
            final String name = "aicutout" + File.separator + "pattern" + File.separator + item.name;
            final int maxBitmapSize = 1024;
            bitmap = BitmapUtils.loadAssetBitmap(name, maxBitmapSize);

            if (bitmap != null) return bitmap;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(getPatternPath(item), options);

            // A width of 0 or less means the file is missing or not decodable, so it gives up
            // before a full decode.
            if (options.outWidth <= 0) return null;

            float ratio = 1.0f * options.outHeight / options.outWidth;
            int newHeight = (int) (maxBitmapSize * ratio);
            bitmap = BitmapUtils.decodeScaled(getPatternPath(item), maxBitmapSize, newHeight);

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
        } catch (Throwable ignore) {
        }
        return bitmap;
    }


    /**
     * Same asset-then-file lookup and 1024-wide scaling as loadPatternBitmap, using the gradient
     * folders.
     */
    public Bitmap loadGradientBitmap(BgResItem item) {
        Bitmap bitmap = null;
        try {
            final String name = "aicutout" + File.separator + "gradient" + File.separator + item.name;
            final int maxBitmapSize = 1024;
            bitmap = BitmapUtils.loadAssetBitmap(name, maxBitmapSize);

            if (bitmap != null) return bitmap;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(getGradientPath(item), options);

            if (options.outWidth <= 0) return null;

            float ratio = 1.0f * options.outHeight / options.outWidth;
            int newHeight = (int) (maxBitmapSize * ratio);
            bitmap = BitmapUtils.decodeScaled(getGradientPath(item), maxBitmapSize, newHeight);

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
        } catch (Throwable ignore) {
        }
        return bitmap;
    }

    /**
     * Same asset-then-file lookup and 1024-wide scaling as loadPatternBitmap, using the texture
     * folders.
     */
    public Bitmap loadTextureBitmap(BgResItem item) {
        Bitmap bitmap = null;
        try {

            final String name = "aicutout" + File.separator + "texture" + File.separator + item.name;
            final int maxBitmapSize = 1024;
            bitmap = BitmapUtils.loadAssetBitmap(name, maxBitmapSize);

            if (bitmap != null) return bitmap;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(getTexturePath(item), options);

            if (options.outWidth <= 0) return null;

            float ratio = 1.0f * options.outHeight / options.outWidth;
            int newHeight = (int) (maxBitmapSize * ratio);

            bitmap = BitmapUtils.decodeScaled(getTexturePath(item), maxBitmapSize, newHeight);

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
        } catch (Throwable ignore) {
        }
        return bitmap;
    }

    /**
     * Synchronized, and guarded by loaded, so the four sections run at most once. Each section
     * clears its list before filling it, so the lists are rebuilt rather than appended to. Each
     * section has its own try, so one bad asset does not block the others.
     */
    public synchronized void loadAll() {
        if (loaded) return;

        try {
            if (colors == null)
                colors = new ArrayList<>(100);
            colors.clear();
            final InputStream is = AssetHelper.instance.openAsset("config/aicutout_color.json");
            final String json = FileUtils.readString(is);
            is.close();

            final JSONArray array = JSON.parseArray(json);
            for (int i = 0; i < array.size(); ++i) {
                final JSONObject aiCutOutColor = array.getJSONObject(i);
                BgResItem bgResItem = new BgResItem();
                bgResItem.pro = aiCutOutColor.getIntValue("pro");

                final JSONArray colorArr = aiCutOutColor.getJSONArray("color");
                // The JSON color array holds r, g, b, a as floats from 0 to 1, and argb needs
                // alpha first. For example, [1, 0.5, 0, 1] becomes argb(255, 255, 127, 0), because
                // (int)(0.5*255) truncates to 127.
                bgResItem.color = Color.argb((int) (colorArr.getFloat(3) * 255), (int) (colorArr.getFloat(0) * 255), (int) (colorArr.getFloat(1) * 255), (int) (colorArr.getFloat(2) * 255));
                bgResItem.bgType = 4;
                // Colors have nothing to download, so they are marked SUCCESS at once and get an
                // empty name.
                bgResItem.downloadState = DownloadState.SUCCESS;
                bgResItem.name = "";
                colors.add(bgResItem);
            }

        } catch (Exception ignore) {
        }

        try {
            if (gradients == null)
                gradients = new ArrayList<>();
            gradients.clear();
            final InputStream is = AssetHelper.instance.openAsset("config/aicutout_gradient.json");
            final String json = FileUtils.readString(is);
            is.close();

            final JSONArray array = JSON.parseArray(json);
            for (int i = 0; i < array.size(); ++i) {
                final JSONObject aiCutOutGradientObj = array.getJSONObject(i);
                // Gradient entries map straight onto BgResItem fields; only bgType is forced, and
                // downloadState comes from the JSON or the bean's default.
                final BgResItem item = aiCutOutGradientObj.toJavaObject(BgResItem.class);
                item.bgType = 1;
                gradients.add(item);
            }

        } catch (Exception ignore) {
        }

        try {
            if (patterns == null)
                patterns = new ArrayList<>();
            patterns.clear();
            final InputStream is = AssetHelper.instance.openAsset("config/aicutout_pattern.json");
            final String json = FileUtils.readString(is);
            is.close();

            final JSONArray array = JSON.parseArray(json);
            for (int i = 0; i < array.size(); ++i) {
                final JSONObject aiCutOutColor = array.getJSONObject(i);
                // Same direct mapping as gradients, tagged with bgType 2.
                final BgResItem item = aiCutOutColor.toJavaObject(BgResItem.class);
                item.bgType = 2;
                patterns.add(item);
            }

        } catch (Exception ignore) {
        }

        try {
            if (textures == null)
                textures = new ArrayList<>();
            textures.clear();
            final InputStream is = AssetHelper.instance.openAsset("config/aicutout_texture.json");
            final String json = FileUtils.readString(is);
            is.close();

            final JSONArray array = JSON.parseArray(json);
            for (int i = 0; i < array.size(); ++i) {
                final JSONObject aiCutOutColor = array.getJSONObject(i);
                // Same direct mapping as gradients, tagged with bgType 3.
                final BgResItem item = aiCutOutColor.toJavaObject(BgResItem.class);
                item.bgType = 3;
                textures.add(item);
            }

        } catch (Exception ignore) {
        }
        loaded = true;
    }


}
