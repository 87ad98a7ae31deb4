/*
 * Runs the adjustments held in a KoloroParam over a bitmap offscreen and returns a new ARGB_8888
 * bitmap through the callback. applyKoloro creates an EGL context sized to the bitmap, uploads the
 * bitmap as a texture, draws it through KoloroFilterGroupRender, then reads the result back and
 * copies its pixels. normalizeParam is a separate helper that remaps each adjustment field.
 */
package app.effects;

import android.graphics.Bitmap;

import app.data.BitmapUtils;
import app.model.gl.GlUtils;
import gl.egl.EGLContextHelper;
import prilaren.com.pack.bean.FilterCallback;
import prilaren.com.pack.bean.koloro.KoloroFilterGroupRender;
import prilaren.com.pack.bean.koloro.KoloroParam;

public class KoloroProcessor {
    public static void applyKoloro(KoloroParam param, Bitmap bitmap, FilterCallback<Bitmap> callback) {
        // A null or recycled bitmap reports null with code -1.
        if (bitmap == null || bitmap.isRecycled()) {
            callback.onCallback(null, -1);
            return;
        }
        // A null param means no change: the input bitmap itself is returned with code 0, not a
        // copy.
        if (param == null) {
            callback.onCallback(bitmap, 0);
            return;
        }

        EGLContextHelper contextHelper = new EGLContextHelper();
        contextHelper.init(bitmap.getWidth(), bitmap.getHeight());

        int textureId = BitmapUtils.createTexture(bitmap, false);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        KoloroFilterGroupRender renderer = new KoloroFilterGroupRender();
        renderer.setParam(param, width, height);
        renderer.onOutputSizeChanged(bitmap.getWidth(), bitmap.getHeight());
        // onDraw returns the texture that holds the output, and that id replaces the input id for
        // the readback.
        textureId = renderer.onDraw(textureId, GlUtils.CUBE_BUFFER, GlUtils.TEXTURE_BUFFER);

        Bitmap copy = GlUtils.readBitmap(textureId, width, height, false);
        Bitmap argb = null;
        // copy the un-premultiplied pixels into a fresh ARGB_8888 bitmap
        try {
            // With the read-back bitmap marked as not premultiplied, getPixels hands back its
            // stored values as they are.
            copy.setPremultiplied(false);
            // The buffer holds one int per pixel, so a 1000 by 1000 bitmap needs 1,000,000 ints,
            // or 4 MB, on top of the two bitmaps; this is why OutOfMemoryError is caught.
            int[] colors = new int[width * height];
            copy.getPixels(colors, 0, width, 0, 0, width, height);
            copy.recycle();
            argb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            argb.setPixels(colors, 0, width, 0, 0, width, height);
        } catch (OutOfMemoryError e) {
            String s = "getKoloroResultSync: " + e;
        }

        // argb is null only when the copy ran out of memory, and the callback then gets null with
        // -1.
        if (argb == null) {
            callback.onCallback(null, -1);
            return;
        }

        renderer.destroy();

        contextHelper.releaseSurface();
        contextHelper.release();

        callback.onCallback(argb, 0);
    }

    public static KoloroParam normalizeParam(KoloroParam param) {
        if (param == null) return null;

        // The changes are made on a clone, so the caller's param keeps its original values.
        KoloroParam converted = param.clone();
        // Each field is mapped by (v + 100) / 2: -100 gives 0, 0 gives 50, 40 gives 70 and 100
        // gives 100.
        converted.brightness = (param.brightness + 100) / 2;
        converted.exposure = (param.exposure + 100) / 2;
        converted.contrast = (param.contrast + 100) / 2;
        converted.highlights = (param.highlights + 100) / 2;
        converted.shadows = (param.shadows + 100) / 2;
        converted.ambience = (param.ambience + 100) / 2;
        converted.temperature = (param.temperature + 100) / 2;
        converted.tint = (param.tint + 100) / 2;
        converted.structure = (param.structure + 100) / 2;
        converted.vibrance = (param.vibrance + 100) / 2;
        converted.saturation = (param.saturation + 100) / 2;
        return converted;
    }
}
