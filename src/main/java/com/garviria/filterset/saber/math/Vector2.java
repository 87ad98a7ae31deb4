/*
 * Mutable 2-component float vector whose add and multiply change it in place and return this for
 * chaining; multiply is component-wise, not a dot product. Constructors and setVec2 copy values
 * from their argument. getVec2, however, hands out the backing array, so writes to it change the
 * vector. Equality and hash come from the array contents.
 */
package com.garviria.filterset.saber.math;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class Vector2 {

    public final float [] vec2 = new float[2];

    public Vector2() {
    }

    public Vector2(float x, float y) {
        vec2[0] = x;
        vec2[1] = y;
    }

    public Vector2(float x) {
        this(x, x);
    }

    /**
     * Reads only the first two entries; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public Vector2(float[] vec) {
        vec2[0] = vec[0];
        vec2[1] = vec[1];
    }

    public Vector2(Vector2 vec) {
        this(vec.vec2);
    }

    public Vector2 add(float scalar) {
        for (int i = 0; i < 2; i++) {
            vec2[i] += scalar;
        }
        return this;
    }

    public Vector2 add(float[] vec) {
        for (int i = 0; i < 2; i++) {
            vec2[i] += vec[i];
        }
        return this;
    }

    public Vector2 add(Vector2 vec) {
        return add(vec.vec2);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Vector2)) {
            return false;
        }

        Vector2 vector2 = (Vector2) o;
        // Arrays.equals compares floats by bit pattern, so NaN equals NaN and 0.0 differs from
        // -0.0.
        return Arrays.equals(vec2, vector2.vec2);
    }

    public float[] getVec2() {
        return vec2;
    }

    public float getX() {
        return vec2[0];
    }

    public float getY() {
        return vec2[1];
    }

    @Override
    public int hashCode() {
        // The hash follows the mutable contents, so a vector changed after being used as a hash
        // set entry or map key can no longer be found.
        return Arrays.hashCode(vec2);
    }

    public Vector2 multiply(float scalar) {
        for (int i = 0; i < 2; i++) {
            vec2[i] *= scalar;
        }
        return this;
    }

    public Vector2 multiply(float[] vec) {
        for (int i = 0; i < 2; i++) {
            vec2[i] *= vec[i];
        }
        return this;
    }

    public Vector2 multiply(Vector2 vec) {
        return multiply(vec.vec2);
    }

    public void setVec2(float x, float y) {
        vec2[0] = x;
        vec2[1] = y;
    }

    public void setVec2(float[] vec) {
        vec2[0] = vec[0];
        vec2[1] = vec[1];
    }

    public void setVec2(Vector2 vec) {
        setVec2(vec.vec2);
    }

    public void setX(float x) {
        vec2[0] = x;
    }

    public void setY(float y) {
        vec2[1] = y;
    }

    @NonNull
    @Override
    public String toString() {
        return "Vector2{" +
                "vec2=" + Arrays.toString(vec2) +
                '}';
    }
}
