/*
 * Static float-array vector helpers: the cross product of 3-vectors, 2D point distance, dot
 * product, length and in-place normalization.
 */
package com.garviria.filterset.saber.math;

import androidx.annotation.NonNull;

public class MathUtil {
    @NonNull
    public static float[] cross(@NonNull float[] a, @NonNull float[] b) {
        return new float[] {
                a[1] * b[2] - a[2] * b[1],
                a[2] * b[0] - a[0] * b[2],
                a[0] * b[1] - a[1] * b[0]
        };
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    /**
     * Loops over a.length, so b must have at least as many components.
     */
    public static float dot(float[] a, float[] b) {
        float d = 0.f;
        for (int i = 0; i < a.length; i++) {
            d += a[i] * b[i];
        }
        return d;
    }

    public static float length(@NonNull float[] vec) {
        // Sums the squares in a double before taking the square root.
        double len = 0.f;
        for (float f : vec) {
            len += f * f;
        }
        return (float) Math.sqrt(len);
    }

    public static void normalize(@NonNull float[] vec) {
        float sqNorm = dot(vec, vec);
        // A zero vector is left unchanged rather than divided by zero.
        if (sqNorm == 0.f) {
            return;
        }

        double invNorm = 1.0 / Math.sqrt(sqNorm);
        for (int i = 0; i < vec.length; i++) {
            vec[i] = (float) (invNorm * vec[i]);
        }
    }
}
