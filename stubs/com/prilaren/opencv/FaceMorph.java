package com.prilaren.opencv;

import android.graphics.Bitmap;

/**
 * Stand-in for the maker's native OpenCV wrapper, which no registry serves. spot2 removes spots:
 * where the spot mask is lit, the face takes the blurred face's colour, blended by the mask's
 * brightness, so a spot's edge fades into the skin around it.
 */
public final class FaceMorph {

    private FaceMorph() {
    }

    /** A new bitmap of the face with its masked spots filled from the blurred face; same size. */
    public static Bitmap spot2(Bitmap face, Bitmap blurred, Bitmap spotMask) {
        int width = face.getWidth(), height = face.getHeight();
        int[] out = new int[width * height], smooth = new int[out.length], mask = new int[out.length];
        face.getPixels(out, 0, width, 0, 0, width, height);
        blurred.getPixels(smooth, 0, width, 0, 0, width, height);
        spotMask.getPixels(mask, 0, width, 0, 0, width, height);
        for (int i = 0; i < out.length; i++) {
            int m = mask[i];
            float t = Math.max((m >> 16) & 0xff, Math.max((m >> 8) & 0xff, m & 0xff)) / 255f * ((m >>> 24) / 255f);
            if (t <= 0f) continue;
            int a = out[i], b = smooth[i];
            int r = Math.round(((a >> 16) & 0xff) * (1 - t) + ((b >> 16) & 0xff) * t);
            int g = Math.round(((a >> 8) & 0xff) * (1 - t) + ((b >> 8) & 0xff) * t);
            int bl = Math.round((a & 0xff) * (1 - t) + (b & 0xff) * t);
            out[i] = (a & 0xff000000) | (r << 16) | (g << 8) | bl;
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }
}
