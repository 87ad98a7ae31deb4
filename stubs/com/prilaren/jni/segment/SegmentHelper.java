package com.prilaren.jni.segment;

import android.graphics.Bitmap;

/**
 * Stand-in for the maker's native segmenter (object, human and cartoon models), which no registry
 * serves. It keeps the contract the Java callers rely on: the mask of the foreground is written
 * into dst, opaque where the subject is and transparent elsewhere. The subject is what differs
 * clearly from the picture's border colour; the models' data is not read.
 */
public class SegmentHelper {

    /** Colour distance (sum over RGB) above which a pixel counts as foreground. */
    public static final int THRESHOLD = 96;

    public static void nativeInit(byte[] coreData, byte[] modelData, int mode, int threads) {
    }

    public static void nativeDispose(int mode) {
    }

    public static void nativeProcessCommon(Bitmap src, int width, int height, Bitmap dst, int dstWidth,
                                           int dstHeight, int pixelFormat, int threads, boolean smooth) {
        mask(src, dst, 0xFFFFFFFF);
    }

    public static void nativeProcessCartoon(Bitmap src, int width, int height, Bitmap dst, int dstWidth,
                                            int dstHeight, int pixelFormat, int threads, boolean smooth) {
        mask(src, dst, 0xFFFFFFFF);
    }

    public static void nativeProcessHuman(Bitmap src, int width, int height, Bitmap dst, int dstWidth,
                                          int dstHeight, int[] parts, int pixelFormat, int inputSize,
                                          int maskColor, int threads, boolean smooth) {
        mask(src, dst, maskColor);
    }

    /** Writes maskColor where src differs from the mean colour of its border, 0 elsewhere. */
    public static void mask(Bitmap src, Bitmap dst, int maskColor) {
        int w = Math.min(src.getWidth(), dst.getWidth());
        int h = Math.min(src.getHeight(), dst.getHeight());
        if (w == 0 || h == 0) {
            return;
        }
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        long r = 0, g = 0, b = 0;
        int n = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (y == 0 || y == h - 1 || x == 0 || x == w - 1) {
                    int c = pixels[y * w + x];
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
            }
        }
        int br = (int) (r / n), bg = (int) (g / n), bb = (int) (b / n);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int d = Math.abs(((c >> 16) & 0xFF) - br) + Math.abs(((c >> 8) & 0xFF) - bg) + Math.abs((c & 0xFF) - bb);
            pixels[i] = d > THRESHOLD ? maskColor : 0;
        }
        dst.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
