package com.prilaren.hotdl.libfacegender;

import android.graphics.Bitmap;

/**
 * Stand-in for the maker's native gender classifier (no registry serves it, and its model is an
 * encrypted asset). Instead of a model it looks at each face's lips: lips clearly redder than they
 * are green count as female (1), others as male (0). It reads the detector's layout: the face
 * count, then per face 4 rect values and 106 landmark points, the lips being points 76 to 95.
 */
public class FaceGenderUtil {

    public static int[] detectGenders(Bitmap bitmap, float[] landmarks) {
        int count = landmarks == null || landmarks.length == 0 ? 0 : (int) landmarks[0];
        int[] genders = new int[Math.max(0, count)];
        for (int face = 0; face < genders.length && 1 + face * 216 + 216 <= landmarks.length; face++) {
            long redness = 0;
            int samples = 0;
            for (int point = 76; point <= 95; point++) {
                int x = Math.round(landmarks[1 + face * 216 + 4 + 2 * point]);
                int y = Math.round(landmarks[1 + face * 216 + 4 + 2 * point + 1]);
                if (bitmap == null || x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
                    continue;
                }
                int c = bitmap.getPixel(x, y);
                redness += ((c >> 16) & 0xff) - ((c >> 8) & 0xff);
                samples++;
            }
            genders[face] = samples > 0 && redness / samples > 40 ? 1 : 0;
        }
        return genders;
    }
}
