/*
 * Opens file descriptors for bundled assets through one AssetManager taken from the context that
 * FileUtils holds when this class loads. A path carrying the asset URL prefix is first cut down to
 * its asset-relative part.
 */
package app.export.pipeline;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import app.util.FileUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * Resolves bundled assets through the application context captured in FileUtils.context when
 * this class is first loaded.
 */
public class AssetFileOpener {

    /**
     * Read once during class initialization, so FileUtils.context must be set before this class is
     * first used. It is declared before instance so that the constructor sees it.
     */
    public static final Context appContext = FileUtils.context;

    public static final AssetFileOpener instance = new AssetFileOpener();

    public AssetManager assetManager;

    public AssetFileOpener() {
        assetManager = appContext.getAssets();
        new HashMap<>();
    }

    public AssetFileDescriptor openAssetFd(String path) {
        AssetFileDescriptor fd = null;
        try {
            String assetPath = path;
            final String ASSETS_PREFIX = "file:///android_asset/";
            if (path.startsWith(ASSETS_PREFIX)) {
                assetPath = path.substring(ASSETS_PREFIX.length());
            }
            fd = assetManager.openFd(assetPath);
        } catch (IOException e) {
            // On IOException the error is only printed and null is returned.
            e.printStackTrace();
        }
        return fd;
    }
}
