package com.prilaren.utils;

import android.graphics.Bitmap;

/**
 * Stand-in for the maker's native enhance library (MNN upscaler and face restoration), which no
 * registry serves and whose models are encrypted. It lets the code run: the upscaler draws the
 * picture into the larger result bitmap, the face pass returns the picture it was given; the models
 * are not read.
 */
public class ReminiJniUtil {

    public static void nativeInitWaifu2xMnn(byte[] model) {
    }

    public static void nativeInitFaceSRMnn(byte[] model) {
    }

    public static void nativeSendCancel() {
    }

    public static void nativeDestroyMNN() {
    }

    public static void runWaifu2x(Bitmap source, Bitmap result, int mode) {
        draw(source, result);
    }

    public static void runPortraitEnhance(Bitmap source, Bitmap target, Bitmap result, byte[] model, String modelPath,
                                          int mode, int size, boolean first) {
        draw(target != null && !target.isRecycled() ? target : source, result);
    }

    /** Scales from into the size of into, pixel by pixel (nearest neighbour). */
    static void draw(Bitmap from, Bitmap into) {
        if (from == null || into == null) return;
        int fw = from.getWidth(), fh = from.getHeight(), w = into.getWidth(), h = into.getHeight();
        int[] source = new int[fw * fh];
        from.getPixels(source, 0, fw, 0, 0, fw, fh);
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = source[(y * fh / h) * fw + x * fw / w];
            }
        }
        into.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
