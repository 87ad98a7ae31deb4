package com.prilaren.hotdl.utils;

import android.graphics.Bitmap;

/**
 * Stand-in for the maker's native style-transfer network (no registry serves it, and its model
 * files are encrypted assets). A plain picture operation stands in for the learned style: the
 * colours are posterized to six levels a channel, at the picture's size times scale.
 */
public class StyleTransferJniUtil {

    public static Bitmap transferStyle(Bitmap bitmap, byte[] param, byte[] bin, float scale, int regionType) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        int width = Math.max(1, Math.round(bitmap.getWidth() * (scale > 0 ? scale : 1f)));
        int height = Math.max(1, Math.round(bitmap.getHeight() * (scale > 0 ? scale : 1f)));
        Bitmap out = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (c & 0xff000000) | level(c >> 16) << 16 | level(c >> 8) << 8 | level(c);
        }
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    private static int level(int channel) {
        int v = channel & 0xff;
        return Math.round(Math.round(v / 51f) * 51f);
    }
}
