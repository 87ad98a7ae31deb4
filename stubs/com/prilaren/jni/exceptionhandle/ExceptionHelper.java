package com.prilaren.jni.exceptionhandle;

/**
 * Stand-in for the maker's native face landmark detector (no registry serves it). It keeps the
 * output contract its Java callers parse: a float[] whose first value is the face count, then per
 * face 216 values, 4 of the face rect (left, top, right, bottom) and 212 of 106 landmark points
 * (x, y). Instead of a model it looks at the picture itself: a picture without contrast has no
 * face; otherwise one face is placed over the upper middle of the region that stands out from the
 * picture's border, with the 106 points laid out on a fixed face template inside it.
 */
public class ExceptionHelper {

    /** Below this standard deviation of brightness (0-255) a picture counts as flat. */
    public static final double MIN_CONTRAST = 12.0;

    /** Loads the two models of a detector slot; the stand-in has none to load. */
    public static int ll11l1l11ll(byte[] model106, byte[] model30, int slot) {
        return 0;
    }

    /** Prepares a model file's bytes for loading; the stand-in hands them on as they are. */
    public static byte[] ll111l1llll(byte[] data) {
        return data;
    }

    /** Detects faces in packed RGB (3 bytes a pixel, rows top to bottom). */
    public static float[] l1111111111(byte[] rgb, int length, int width, int height, int maxFaces,
                                      int mode, int rotation, int threads) {
        if (rgb == null || width <= 0 || height <= 0 || maxFaces <= 0 || length < width * height * 3) {
            return new float[]{0};
        }
        int pixels = width * height;
        double sum = 0, sumSquares = 0;
        for (int i = 0; i < pixels; i++) {
            double y = luma(rgb, i);
            sum += y;
            sumSquares += y * y;
        }
        double mean = sum / pixels;
        double deviation = Math.sqrt(Math.max(0, sumSquares / pixels - mean * mean));
        if (deviation < MIN_CONTRAST) {
            return new float[]{0};
        }
        // The border's mean brightness is the background; what differs from it is the subject.
        double border = 0;
        int borderCount = 0;
        for (int x = 0; x < width; x++) {
            border += luma(rgb, x) + luma(rgb, (height - 1) * width + x);
            borderCount += 2;
        }
        for (int y = 0; y < height; y++) {
            border += luma(rgb, y * width) + luma(rgb, y * width + width - 1);
            borderCount += 2;
        }
        border /= borderCount;
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Math.abs(luma(rgb, y * width + x) - border) > deviation) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < left || bottom < top) {
            left = 0;
            top = 0;
            right = width - 1;
            bottom = height - 1;
        }
        float regionWidth = right - left + 1, regionHeight = bottom - top + 1;
        float side = Math.max(4f, 0.8f * Math.min(regionWidth, regionHeight));
        float faceLeft = left + (regionWidth - side) / 2f;
        float faceTop = top + Math.min(regionHeight - side, 0.1f * regionHeight);
        float[] out = new float[1 + 216];
        out[0] = 1;
        out[1] = faceLeft;
        out[2] = faceTop;
        out[3] = faceLeft + side;
        out[4] = faceTop + side;
        float[] template = template();
        for (int i = 0; i < 106; i++) {
            out[5 + 2 * i] = faceLeft + template[2 * i] * side;
            out[5 + 2 * i + 1] = faceTop + template[2 * i + 1] * side;
        }
        return out;
    }

    private static double luma(byte[] rgb, int pixel) {
        return 0.299 * (rgb[3 * pixel] & 0xff) + 0.587 * (rgb[3 * pixel + 1] & 0xff) + 0.114 * (rgb[3 * pixel + 2] & 0xff);
    }

    /**
     * The 106 points in a unit face box: 0-32 the jaw line from the left temple over the chin to
     * the right temple, 33-42 the brows, 43-51 the nose, 52-63 the eyes, 64-71 the brows' lower
     * edges, 72-75 the eyes' centres and lids, 76-95 the lips, 96-103 the cheeks and forehead,
     * 104 and 105 the left and right pupils.
     */
    public static float[] template() {
        float[] p = new float[212];
        for (int i = 0; i <= 32; i++) {
            double a = Math.PI * i / 32.0;
            set(p, i, (float) (0.5 - 0.48 * Math.cos(a)), (float) (0.35 + 0.62 * Math.sin(a)));
        }
        for (int i = 0; i < 5; i++) {
            set(p, 33 + i, 0.15f + 0.06f * i, 0.3f - 0.02f * (i == 2 ? 1 : 0));
            set(p, 38 + i, 0.61f + 0.06f * i, 0.3f - 0.02f * (i == 2 ? 1 : 0));
        }
        for (int i = 0; i < 4; i++) set(p, 43 + i, 0.5f, 0.38f + 0.06f * i);
        for (int i = 0; i < 5; i++) set(p, 47 + i, 0.42f + 0.04f * i, 0.62f);
        for (int i = 0; i < 6; i++) {
            double a = 2 * Math.PI * i / 6.0;
            set(p, 52 + i, (float) (0.32 + 0.08 * Math.cos(a)), (float) (0.4 + 0.03 * Math.sin(a)));
            set(p, 58 + i, (float) (0.68 + 0.08 * Math.cos(a)), (float) (0.4 + 0.03 * Math.sin(a)));
        }
        for (int i = 0; i < 4; i++) {
            set(p, 64 + i, 0.18f + 0.07f * i, 0.33f);
            set(p, 68 + i, 0.61f + 0.07f * i, 0.33f);
        }
        set(p, 72, 0.32f, 0.37f);
        set(p, 73, 0.32f, 0.43f);
        set(p, 74, 0.32f, 0.4f);
        set(p, 75, 0.68f, 0.37f);
        for (int i = 0; i < 12; i++) {
            double a = 2 * Math.PI * i / 12.0;
            set(p, 76 + i, (float) (0.5 + 0.16 * Math.cos(a)), (float) (0.76 + 0.06 * Math.sin(a)));
        }
        for (int i = 0; i < 8; i++) {
            double a = 2 * Math.PI * i / 8.0;
            set(p, 88 + i, (float) (0.5 + 0.1 * Math.cos(a)), (float) (0.76 + 0.02 * Math.sin(a)));
        }
        for (int i = 0; i < 8; i++) set(p, 96 + i, 0.2f + 0.6f * i / 7f, i % 2 == 0 ? 0.55f : 0.12f);
        set(p, 104, 0.32f, 0.4f);
        set(p, 105, 0.68f, 0.4f);
        return p;
    }

    private static void set(float[] p, int index, float x, float y) {
        p[2 * index] = x;
        p[2 * index + 1] = y;
    }
}
