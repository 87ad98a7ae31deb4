/*
 * Loads the art style catalogue from a bundled JSON asset and runs native style transfer on
 * bitmaps. loadStyles parses config/artstyles.json into styleGroups with a Jackson TypeReference.
 * It then marks a style as downloaded if it is one of the three cartoon types or if its model file
 * exists on disk. applyStyle reads a shared parameter blob from assets and the style's own model
 * blob from its full path. It passes both to StyleTransferJniUtil with a downscale factor and
 * hands the result to the callback; StyleDownloadListener calls it once a model download finishes.
 */
package app.effects;

import android.content.Context;
import android.graphics.Bitmap;

import com.prilaren.hotdl.utils.StyleTransferJniUtil;
import com.prilaren.utils.EncryptShaderUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.download.DownloadState;
import app.util.FileUtils;
import app.util.AssetHelper;
import json.util.JsonUtils;
import prilaren.com.pack.bean.ArtStyle;
import prilaren.com.pack.bean.ArtStyleGroup;
import prilaren.com.pack.bean.ArtType;
import prilaren.com.pack.bean.FilterCallback;

public class ArtStyleManager {

    public static volatile Context appContext;
    public static ArtStyleManager instance = new ArtStyleManager();

    public List<ArtStyleGroup> styleGroups;

    /**
     * Synchronized so concurrent callers cannot parse twice. It skips work only while the list
     * holds at least one group, so an empty parse result is parsed again on the next call.
     */
    public synchronized void loadStyles() {
        if (styleGroups != null && styleGroups.size() != 0) return;
        try {
            final InputStream is = AssetHelper.instance.openAsset("config/artstyles.json");
            final String json = FileUtils.readString(is);
            styleGroups = JsonUtils.fromJsonType(json, new com.fasterxml.jackson.core.type.TypeReference<List<ArtStyleGroup>>() {
            });

            for (ArtStyleGroup styleGroup : styleGroups) {
                for (ArtStyle style : styleGroup.artStyles) {
                    final ArtType type = style.getType();
                    // Cartoon types count as available without a model file; every other type
                    // needs its model file to exist at getModelPath.
                    if (type == ArtType.Cartoon || type == ArtType.Cartoon_1 || type == ArtType.Cartoon_2 ||
                            new File(style.getModelPath()).exists()) {
                        style.downloadState = DownloadState.SUCCESS;
                    }
                }
            }

            styleGroups.size();

        } catch (Exception e) {
            // A missing asset or bad JSON is only printed, and styleGroups keeps whatever it held
            // before.
            e.printStackTrace();
        }
    }

    public final void applyStyle(ArtStyle style, final Bitmap bitmap, final FilterCallback<Bitmap> callback) {
        int regionType = 0;

        // Scale is the linear factor that brings the pixel count to about 320*320. For 640x640
        // there are 409600 pixels, which is 4 times 102400, so scale is sqrt(4) = 2. Images at or
        // below 102400 pixels keep scale 1.
        float scale = 1;
        final int bitmapPixelCount = bitmap.getWidth() * bitmap.getHeight();
        if (bitmapPixelCount > 320 * 320) {
            scale = (float) Math.pow(bitmapPixelCount / (320f * 320f), .5);
        }
        final byte[] param = EncryptShaderUtil.instance.getBinFromAsset("artstyle/model/style_1.param.bin");
        final byte[] bin = EncryptShaderUtil.instance.getBinFromFullPath(style.getModelPath());
        Bitmap newBmp = StyleTransferJniUtil.transferStyle(bitmap, param, bin, scale, regionType);

        // With a null callback the styled bitmap is simply dropped; otherwise it arrives with code
        // 0.
        if (callback != null) {
            callback.onCallback(newBmp, 0);
        }
    }
}
