/*
 * Registry of cartoon groups parsed with fastjson from config/cartoon_resource.json, plus helpers
 * that load and hand out background bitmaps. The find methods load the groups lazily and scan them
 * in order. loadBackground prefers a bundled asset and falls back to a downloaded file.
 * deliverBitmap is where BackgroundLoadListener ends: it calls the callback, then recycles the
 * bitmap. appContext is read by loadBackground and CartoonOutputCallback, so it has to be set
 * before they run.
 */
package app.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import app.data.BitmapUtils;
import app.util.FileUtils;
import app.util.AssetHelper;
import prilaren.com.pack.bean.CartoonCallback;
import prilaren.com.pack.bean.CartoonGroup;

public class CartoonResources {

    public static final CartoonResources instance = new CartoonResources();

    public static Context appContext;

    public List<CartoonGroup> groups;

    public CartoonResources() {
        new HashMap<>();
    }

    /**
     * Returns the first group whose cartoonType matches, or null if none does.
     */
    public CartoonGroup findByCartoonType(int type) {
        if (groups == null || groups.size() == 0) loadGroups();

        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).cartoonType == type) {
                return groups.get(i);
            }
        }

        return null;
    }

    /**
     * Returns the first group whose groupId matches, or null if none does.
     */
    public CartoonGroup findByGroupId(int groupId) {
        if (groups == null || groups.size() == 0) loadGroups();

        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).groupId == groupId) {
                return groups.get(i);
            }
        }

        return null;
    }

    /**
     * The asset copy wins when both copies exist. Throwable is caught so an out-of-memory decode
     * returns null, as does a background found in neither place.
     */
    public Bitmap loadBackground(final String background) {

        Bitmap bitmap = null;
        try {
            if (AssetHelper.assetExists(appContext, "cartoon_res/background/" + background)) {
                bitmap = BitmapUtils.loadBitmap("cartoon_res/background/" + background);
            } else {
                final File file = new File(CartoonGroup.getResourcePath("background/" + background));
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(CartoonGroup.getResourcePath("background/" + background));
                }
            }

        } catch (Throwable ignore) {
        }

        return bitmap;
    }

    /**
     * Synchronized and skipped while groups is non-empty; a read or parse error is printed and
     * groups keeps its previous value.
     */
    public synchronized void loadGroups() {
        if (groups != null && groups.size() != 0) return;

        try {
            final InputStream is = AssetHelper.instance.openAsset("config/cartoon_resource.json");
            final String json = FileUtils.readString(is);
            is.close();
            groups = JSON.parseArray(json, CartoonGroup.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bitmap is recycled right after the callback returns, so the callback must finish with it
     * or copy it before returning. Null or recycled input is reported as -1. With a null callback
     * nothing is delivered and nothing is recycled.
     */
    public void deliverBitmap(Bitmap bitmap, CartoonCallback<Bitmap> callback) {
        if (callback != null) {

            if (bitmap != null && !bitmap.isRecycled()) {
                callback.onCallback(bitmap, 1);
                bitmap.recycle();
            } else {
                callback.onCallback(null, -1);
            }
        }
    }
}
