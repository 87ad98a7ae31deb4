/*
 * Holds one process-wide limit on how many points a saber effect may use, taken from the device's
 * OpenGL ES version. queryMaxSupportPointCount must run before the other methods mean anything:
 * until it does, the limit is 0, and addPointsAvailable rejects any positive add.
 */
package com.garviria.filterset.saber.sup;

import android.content.Context;
import android.opengl.GLES20;

import app.model.gl.GlUtils;

/**
 * saber 素材点支持数量和型号是关联的
 */
public class SaberSupporter {
    public static final int MAX_SUPPORT_POINT_COUNT_GL20 = 100;
    public static final int MAX_SUPPORT_POINT_COUNT_GL30 = 1000;
    public static int MAX_SUPPORT_POINT_COUNT;

    public static boolean addPointsAvailable(int index, int add) {
        // Counts as available when the new total reaches the limit exactly, for example index 95
        // plus add 5 with a limit of 100.
        return index + add <= MAX_SUPPORT_POINT_COUNT;
    }

    public static int getMaxSupportPointCount() {
        return MAX_SUPPORT_POINT_COUNT;
    }

    public static void queryMaxSupportPointCount(Context context) {
        if (GlUtils.supportsGles3(context)) {
            int[] maxCount = new int[1];
            // glGetIntegerv reads from the GL context that is current on the calling thread.
            GLES20.glGetIntegerv(33390, maxCount, 0);
            // Subtracts 24 from the reported value, halves it and caps it at 1000; a reported 1024
            // gives (1024 - 24) / 2 = 500.
            MAX_SUPPORT_POINT_COUNT = Math.min((maxCount[0] - 24) / 2, MAX_SUPPORT_POINT_COUNT_GL30);
        } else {
            MAX_SUPPORT_POINT_COUNT = MAX_SUPPORT_POINT_COUNT_GL20;
        }
    }
}
