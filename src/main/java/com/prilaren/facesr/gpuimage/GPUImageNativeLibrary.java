/*
 * Loads the native library "remini" on class initialization and declares its YUV-to-RGBA
 * conversion.
 */
package com.prilaren.facesr.gpuimage;

public class GPUImageNativeLibrary {

    static {
        System.loadLibrary("remini");
    }

    public static native void YUVtoRBGA(byte[] yuv, final int width, final int height, int[] out);

}
