/*
 * Stores a face's landmarks, angle, box and 106-point flag behind plain accessors, and builds a
 * new RectF on every read of the box.
 */
package com.accordion.perfectme.bean;

import android.graphics.RectF;

import java.io.Serializable;

/**
 * One detected face: its landmark points (x, y pairs), its tilt in degrees, its bounding rect
 * and whether the landmarks are the 106-point set. Serializable, so it travels as an extra; the
 * rect is kept as four floats since RectF is not.
 */
public class FaceInfoBean implements Serializable {

    /**
     * Point i sits at indices 2i and 2i+1; the array is stored as given, not copied.
     */
    private float[] landmark;
    private float angle;
    private float left, top, right, bottom;
    private boolean detect106;

    public float[] getLandmark() {
        return landmark;
    }

    public void setLandmark(float[] landmark) {
        this.landmark = landmark;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public RectF getRectF() {
        // A fresh RectF is built on each call, so editing it leaves the bean unchanged; setRectF
        // stores changes.
        return new RectF(left, top, right, bottom);
    }

    public void setRectF(RectF rect) {
        // A null rect throws NullPointerException here.
        left = rect.left;
        top = rect.top;
        right = rect.right;
        bottom = rect.bottom;
    }

    public boolean getDetect106() {
        return detect106;
    }

    public void setDetect106(boolean detect106) {
        this.detect106 = detect106;
    }
}
