package com.garviria.filterset.saber.math;

/**
 * Column-major 4×4 matrix helpers that write into an array at an offset, filling 16 floats.
 */
public class MatrixUtil {
    /**
     * 透视投影矩阵，宽高比作用在y轴缩放上
     * @param m 输出矩阵
     * @param mOffset m的offset
     * @param tan 视角的正切值
     * @param aspect 宽高比
     * @param near 最近的可见距离
     * @param far 最远的渲染距离
     */
    public static void perspectiveMX(float[] m, int mOffset, float tan, float aspect, float near, float far) {
        m[mOffset] = 1.f / tan;
        m[mOffset + 1] = 0.f;
        m[mOffset + 2] = 0.f;
        m[mOffset + 3] = 0.f;
        m[mOffset + 4] = 0.f;
        m[mOffset + 5] = (1.f / tan) / aspect;
        m[mOffset + 6] = 0.f;
        m[mOffset + 7] = 0.f;
        m[mOffset + 8] = 0.f;
        m[mOffset + 9] = 0.f;
        // Depth terms map near to -1 and far to +1 in clip space; element 11 = -1 puts -z into w.
        m[mOffset + 10] = -(far + near) / (far - near);
        m[mOffset + 11] = -1.f;
        m[mOffset + 12] = 0.f;
        m[mOffset + 13] = 0.f;
        m[mOffset + 14] = -(2.f * far * near) / (far - near);
        m[mOffset + 15] = 0.f;
    }

    /**
     * 透视投影矩阵，宽高比作用在x轴缩放上
     * @param m 输出矩阵
     * @param mOffset m的offset
     * @param tan 视角的正切值
     * @param aspect 宽高比
     * @param near 最近的可见距离
     * @param far 最远的渲染距离
     */
    public static void perspectiveMY(float[] m, int mOffset, float tan, float aspect, float near, float far) {
        m[mOffset] = (1.f / tan) / aspect;
        m[mOffset + 1] = 0.f;
        m[mOffset + 2] = 0.f;
        m[mOffset + 3] = 0.f;
        m[mOffset + 4] = 0.f;
        m[mOffset + 5] = (1.f / tan);
        m[mOffset + 6] = 0.f;
        m[mOffset + 7] = 0.f;
        m[mOffset + 8] = 0.f;
        m[mOffset + 9] = 0.f;
        m[mOffset + 10] = -(far + near) / (far - near);
        m[mOffset + 11] = -1.f;
        m[mOffset + 12] = 0.f;
        m[mOffset + 13] = 0.f;
        m[mOffset + 14] = -(2.f * far * near) / (far - near);
        m[mOffset + 15] = 0.f;
    }

    /**
     * @param rm The float array to hold the view matrix.
     * @param rmOffset The offset into rm where the matrix should be written.
     * @param eyeX eye position X.
     * @param eyeY eye position Y.
     * @param eyeZ eye position Z.
     * @param targetX Coordinates of target's point of interest X.
     * @param targetY Coordinates of target's point of interest Y.
     * @param targetZ Coordinates of target's point of interest Z.
     * @param upX The direction of up X.
     * @param upY The direction of up Y.
     * @param upZ The direction of up Z.
     */
    public static void setLookAtM(float[] rm, int rmOffset,
                                  float eyeX, float eyeY, float eyeZ,
                                  float targetX, float targetY, float targetZ,
                                  float upX, float upY, float upZ) {
        final float fx = targetX - eyeX;
        final float fy = targetY - eyeY;
        final float fz = targetZ - eyeZ;

        // An eye equal to the target gives zero length and fills the matrix with NaN or infinity.
        float rlf = 1.0f / (float) Math.sqrt(fx * fx + fy * fy + fz * fz);
        final float fnx = fx * rlf;
        final float fny = fy * rlf;
        final float fnz = fz * rlf;

        final float cx = fny * upZ - fnz * upY;
        final float cy = fnz * upX - fnx * upZ;
        final float cz = fnx * upY - fny * upX;

        // Up parallel to the view direction makes the cross product zero, with the same result.
        rlf = 1.0f / (float) Math.sqrt(cx * cx + cy * cy + cz * cz);
        final float snx = cx * rlf;
        final float sny = cy * rlf;
        final float snz = cz * rlf;

        // Recomputed up is side × forward, so the basis is orthonormal even when the given up is
        // not.
        final float unx = sny * fnz - snz * fny;
        final float uny = snz * fnx - snx * fnz;
        final float unz = snx * fny - sny * fnx;

        rm[rmOffset] = snx;
        rm[rmOffset + 1] = unx;
        rm[rmOffset + 2] = -fnx;
        rm[rmOffset + 3] = 0.0f;

        rm[rmOffset + 4] = sny;
        rm[rmOffset + 5] = uny;
        rm[rmOffset + 6] = -fny;
        rm[rmOffset + 7] = 0.0f;

        rm[rmOffset + 8] = snz;
        rm[rmOffset + 9] = unz;
        rm[rmOffset + 10] = -fnz;
        rm[rmOffset + 11] = 0.0f;

        rm[rmOffset + 12] = 0.0f;
        rm[rmOffset + 13] = 0.0f;
        rm[rmOffset + 14] = 0.0f;
        rm[rmOffset + 15] = 1.0f;

        translateMR(rm, rmOffset, -eyeX, -eyeY, -eyeZ);
    }

    /**
     * Angles are in degrees and converted with π/180.
     */
    public static void setRotateEulerM(float[] rm, int rmOffset, float x, float y, float z) {
        x *= 0.017453292f;
        y *= 0.017453292f;
        z *= 0.017453292f;
        float cx = (float) Math.cos(x);
        float sx = (float) Math.sin(x);
        float cy = (float) Math.cos(y);
        float sy = (float) Math.sin(y);
        float cz = (float) Math.cos(z);
        float sz = (float) Math.sin(z);
        float cxsy = cx * sy;
        float sxsy = sx * sy;

        // The result is column-major; the terms match rotating about X, then Y, then Z.
        rm[rmOffset + 0] = cy * cz;
        rm[rmOffset + 1] = sxsy * cz + cx * sz;
        rm[rmOffset + 2] = sx * sz - cxsy * cz;
        rm[rmOffset + 3] = 0;

        rm[rmOffset + 4] = -cy * sz;
        rm[rmOffset + 5] = cx * cz - sxsy * sz;
        rm[rmOffset + 6] = cxsy * sz + cz * sx;
        rm[rmOffset + 7] = 0;

        rm[rmOffset + 8] = sy;
        rm[rmOffset + 9] = -sx * cy;
        rm[rmOffset + 10] = cx * cy;
        rm[rmOffset + 11] = 0;

        rm[rmOffset + 12] = 0;
        rm[rmOffset + 13] = 0;
        rm[rmOffset + 14] = 0;
        rm[rmOffset + 15] = 1;
    }

    /**
     * Rotates a degrees about the axis (x, y, z), overwriting all 16 elements.
     */
    public static void setRotateM(float[] rm, int rmOffset, float a, float x, float y, float z) {
        rm[rmOffset + 3] = 0.0f;
        rm[rmOffset + 7] = 0.0f;
        rm[rmOffset + 11] = 0.0f;
        rm[rmOffset + 12] = 0.0f;
        rm[rmOffset + 13] = 0.0f;
        rm[rmOffset + 14] = 0.0f;
        rm[rmOffset + 15] = 1.0f;
        float len = (float) Math.sqrt(x * x + y * y + z * z);
        // The axis is normalised unless already unit length; a zero axis yields NaN.
        if (1.0f != len) {
            float invRs = 1.0f / len;
            x *= invRs;
            y *= invRs;
            z *= invRs;
        }
        // built from the rotation quaternion: half angle in radians
        double halfAngle = a * 0.008726646f;
        float s = (float) Math.sin(halfAngle);
        float c = (float) Math.cos(halfAngle);
        float qx = x * s;
        float qy = y * s;
        float qz = z * s;
        float qyy = qy * qy;
        float qzz = qz * qz;
        rm[rmOffset] = 1.0f - (qyy + qzz) * 2.0f;
        float qxy = qx * qy;
        float qwz = c * qz;
        rm[rmOffset + 4] = (qxy - qwz) * 2.0f;
        float qwy = c * qy;
        float qxz = qx * qz;
        rm[rmOffset + 8] = (qwy + qxz) * 2.0f;
        rm[rmOffset + 1] = (qxy + qwz) * 2.0f;
        float qxx = qx * qx;
        rm[rmOffset + 5] = 1.0f - (qzz + qxx) * 2.0f;
        float qyz = qy * qz;
        float qwx = c * qx;
        rm[rmOffset + 9] = (qyz - qwx) * 2.0f;
        rm[rmOffset + 2] = (qxz - qwy) * 2.0f;
        rm[rmOffset + 6] = (qwx + qyz) * 2.0f;
        rm[rmOffset + 10] = 1.0f - (qxx + qyy) * 2.0f;
    }

    /**
     * Left-multiplies by a translation, adding w times the offset to each column's x, y and z.
     */
    public static void translateML(float[] m, int mOffset, float tx, float ty, float tz) {
        for (int i = 0; i < 4; i++) {
            int mi = mOffset + i * 4;
            m[mi    ] += m[mi + 3] * tx;
            m[mi + 1] += m[mi + 3] * ty;
            m[mi + 2] += m[mi + 3] * tz;
        }
    }

    /**
     * Right-multiplies by a translation, adding the transformed offset into column 3. setLookAtM
     * depends on this order.
     */
    public static void translateMR(float[] m, int mOffset, float tx, float ty, float tz) {
        for (int i = 0; i < 4; i++) {
            int mi = mOffset + i;
            m[mOffset + 12 + i] += m[mi] * tx + m[mi + 4] * ty + m[mi + 8] * tz;
        }
    }

}
