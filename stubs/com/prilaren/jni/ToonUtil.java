package com.prilaren.jni;

import android.graphics.Bitmap;

/**
 * Stand-in for the maker's native on-device cartoon ("toon") library, which no registry serves and
 * whose model data is encrypted. It lets the code run: a cartoon of the bitmap is its colours
 * reduced to four levels per channel; the models are not read.
 */
public class ToonUtil {

    private static long nextApp = 1;

    public static synchronized long nativeCreateApp() {
        return nextApp++;
    }

    public static void nativePrepareToonModel(long app, byte[] distillation, byte[] model) {
    }

    public static Bitmap nativeToonMe(long app, Bitmap bitmap, int mode) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = ((c >> 16) & 0xFF) / 64 * 85, g = ((c >> 8) & 0xFF) / 64 * 85, b = (c & 0xFF) / 64 * 85;
            pixels[i] = (c & 0xFF000000) | (r << 16) | (g << 8) | b;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }
}
