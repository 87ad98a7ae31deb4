package com.tjh.drawing;

import android.graphics.Bitmap;

/**
 * Stand-in for an outside drawing library that no registry serves: xdg turns a photo into a pencil
 * drawing by the extended difference of Gaussians (two blurs of the grey picture, the sharper one
 * boosted against the softer one, soft-thresholded into white paper and dark strokes).
 */
public final class DrawUtil {

    private static final float BOOST = 20f;
    private static final float PAPER = 0.3f;
    private static final float SOFTNESS = 10f;

    private DrawUtil() {
    }

    /** A new opaque grey drawing of the bitmap; the blurs' sigmas are the two scales. */
    public static Bitmap xdg(Bitmap bitmap, float sigma, float wideSigma) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] grey = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            grey[i] = (0.299f * ((c >> 16) & 0xff) + 0.587f * ((c >> 8) & 0xff) + 0.114f * (c & 0xff)) / 255f;
        }
        float[] sharp = blur(grey, width, height, sigma);
        float[] wide = blur(grey, width, height, wideSigma);
        for (int i = 0; i < pixels.length; i++) {
            float u = (1 + BOOST) * sharp[i] - BOOST * wide[i];
            float v = u >= PAPER ? 1f : 1f + (float) Math.tanh(SOFTNESS * (u - PAPER));
            int g = Math.round(Math.max(0f, Math.min(1f, v)) * 255);
            pixels[i] = 0xff000000 | (g << 16) | (g << 8) | g;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** A separable Gaussian blur, edges clamped. */
    private static float[] blur(float[] src, int width, int height, float sigma) {
        int radius = Math.max(1, (int) Math.ceil(3 * sigma));
        float[] kernel = new float[2 * radius + 1];
        float sum = 0;
        for (int k = -radius; k <= radius; k++) sum += kernel[k + radius] = (float) Math.exp(-k * k / (2 * sigma * sigma));
        for (int k = 0; k < kernel.length; k++) kernel[k] /= sum;
        float[] rows = new float[src.length], out = new float[src.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float s = 0;
                for (int k = -radius; k <= radius; k++) s += kernel[k + radius] * src[y * width + Math.max(0, Math.min(width - 1, x + k))];
                rows[y * width + x] = s;
            }
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float s = 0;
                for (int k = -radius; k <= radius; k++) s += kernel[k + radius] * rows[Math.max(0, Math.min(height - 1, y + k)) * width + x];
                out[y * width + x] = s;
            }
        }
        return out;
    }
}
