/*
 * Mutable 3-component float vector with in-place add, sub and multiply that return this for
 * chaining, so a.add(b).multiply(2) changes a; multiply is component-wise. Constructors and
 * setVec3 copy from their argument, while getVec3 returns the backing array itself. Equality and
 * hash come from the array contents.
 */
package com.garviria.filterset.saber.math;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class Vector3 {

    public final float[] vec3 = new float[3];

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        vec3[0] = x;
        vec3[1] = y;
        vec3[2] = z;
    }

    public Vector3(float x) {
        this(x, x, x);
    }

    /**
     * Reads the first three entries; extra entries are ignored, and a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public Vector3(float[] vec) {
        vec3[0] = vec[0];
        vec3[1] = vec[1];
        vec3[2] = vec[2];
    }

    public Vector3(Vector3 vec) {
        this(vec.vec3);
    }

    /**
     * Adds the same scalar to every component, so (1,2,3).add(1) gives (2,3,4).
     */
    public Vector3 add(float scalar) {
        for (int i = 0; i < 3; i++) {
            vec3[i] += scalar;
        }
        return this;
    }

    public Vector3 add(float[] vec) {
        for (int i = 0; i < 3; i++) {
            vec3[i] += vec[i];
        }
        return this;
    }

    public Vector3 add(Vector3 vec) {
        return add(vec.vec3);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Vector3)) {
            return false;
        }

        Vector3 vector3 = (Vector3) o;
        // Compares by float bit pattern, so NaN equals NaN and 0.0 differs from -0.0.
        return Arrays.equals(vec3, vector3.vec3);
    }

    public float[] getVec3() {
        return vec3;
    }

    public float getX() {
        return vec3[0];
    }

    public float getY() {
        return vec3[1];
    }

    public float getZ() {
        return vec3[2];
    }

    @Override
    public int hashCode() {
        // Depends on the current contents, so mutating a vector used as a hash key loses it.
        return Arrays.hashCode(vec3);
    }

    public Vector3 multiply(float scalar) {
        for (int i = 0; i < 3; i++) {
            vec3[i] *= scalar;
        }
        return this;
    }

    /**
     * Component-wise product: (1,2,3) times (2,0,1) gives (2,0,3).
     */
    public Vector3 multiply(float[] vec) {
        for (int i = 0; i < 3; i++) {
            vec3[i] *= vec[i];
        }
        return this;
    }

    public Vector3 multiply(Vector3 vec) {
        return multiply(vec.vec3);
    }

    public void setVec3(float x, float y, float z) {
        vec3[0] = x;
        vec3[1] = y;
        vec3[2] = z;
    }

    public void setVec3(float[] vec) {
        vec3[0] = vec[0];
        vec3[1] = vec[1];
        vec3[2] = vec[2];
    }

    public void setVec3(Vector3 vec) {
        setVec3(vec.vec3);
    }

    public void setX(float x) {
        vec3[0] = x;
    }

    public void setY(float y) {
        vec3[1] = y;
    }

    public void setZ(float z) {
        vec3[2] = z;
    }

    /**
     * sub(1) on (1,2,3) gives (0,1,2); sub(float[]) reads only the first three entries of its
     * argument.
     */
    public Vector3 sub(float scalar) {
        for (int i = 0; i < 3; i++) {
            vec3[i] -= scalar;
        }
        return this;
    }

    public Vector3 sub(float[] vec) {
        for (int i = 0; i < 3; i++) {
            vec3[i] -= vec[i];
        }
        return this;
    }

    public Vector3 sub(Vector3 vec) {
        return sub(vec.vec3);
    }

    @NonNull
    @Override
    public String toString() {
        return "Vector3{" +
                "vec3=" + Arrays.toString(vec3) +
                '}';
    }
}
