/*
 * Opens bundled assets through an AssetManager taken from the shared Context h_2.j when the class
 * loads. A static check tests whether an asset exists for any given Context.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import c.a.a.b.g.h_2;

import java.io.IOException;
import java.io.InputStream;

public class AssetHelper {

    public static final Context appContext = h_2.j;
    public static final AssetHelper instance = new AssetHelper();

    public AssetManager assets;

    public static boolean assetExists(Context context, String filePath) {
        try {
            // Opening the asset is the existence test and the stream is closed at once; an
            // IOException for any reason gives false.
            context.getResources().getAssets().open(filePath).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public AssetHelper() {
        assets = appContext.getAssets( );
    }

    public InputStream openAsset(String name) {
        try {
            return assets.open(name);
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null on failure, so callers must check before reading.
            return null;
        }
    }
}
