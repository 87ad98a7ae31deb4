/*
 * Turns touch gestures into edits of a transform matrix and reports them to listeners. setMatrix
 * loads a matrix into both matrices of matrixParams along with the content size that
 * BitmapUtils.decomposeMatrix needs; getMatrix is overridden to return savedMatrix, so every edit
 * lands there. Two pointers pinch-scale within minScale and maxScale, rotate and translate around
 * the fingers' midpoint, handing decomposed skew and scale to DoubleFingerListener. One pointer
 * reports down, move and up to SingleTouchListener and translates only when useSingleMove is set,
 * while touchMode records whether the gesture has had two fingers.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.data.BitmapUtils;
import app.util.AffineTransform;
import app.util.ImageMatrix;
import app.util.FileUtils;

public class TouchMatrixView extends View {
    /**
     * Bounds on the scaleY read back from decomposeMatrix; each pinch step is cut so it ends
     * inside them.
     */
    public float maxScale = 5.0f;
    public float minScale = 1.0f;
    public final ImageMatrix matrixParams = new ImageMatrix();
    public DoubleFingerListener doubleFingerListener;
    public SingleTouchListener touchListener;
    /**
     * 1 after a one-finger down, 2 once two fingers are handled; 2 suppresses one-finger moves and
     * turns the final lift into onDoubleFingerEnd.
     */
    public int touchMode = 0;

    // touch move
    public PointF lastTouchPoint = new PointF(0.0F, 0.0F);
    // double finger
    public PointF firstFingerPoint;
    /**
     * Finger positions from the previous two-finger move, the baseline for each incremental scale,
     * rotation and translation; null right after the second finger goes down.
     */
    public PointF secondFingerPoint;

    public boolean useDoubleFinger = true;
    public boolean useRotate = true;
    /**
     * Off by default, so one finger only reports positions without moving the matrix.
     */
    public boolean useSingleMove = false;

    public TouchMatrixView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Call before gestures: width and height feed decomposeMatrix on every two-finger move.
     */
    public void setMatrix(Matrix src, int width, int height) {
        this.matrixParams.matrix.set(src);
        this.matrixParams.savedMatrix.set(src);
        this.matrixParams.height = height;
        this.matrixParams.width = width;
    }

    @Override
    public Matrix getMatrix() {
        return matrixParams.savedMatrix;
    }

    public ImageMatrix getMatrixParams() {
        return matrixParams;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Three or more pointers are not handled and the event is refused.
        if (!isEnabled() || event.getPointerCount() > 2) {
            return false;
        }

        // 多指触控
        if (event.getPointerCount() == 2) {
            // Without a listener two-finger events are refused, and touchMode is left as it was.
            if (doubleFingerListener == null) {
                return false;
            }
            touchMode = 2;
            if (useDoubleFinger) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Clearing the baseline makes the first move record the current points, so
                        // that move applies scale 1, angle 0 and no translation.
                        firstFingerPoint = null;
                        secondFingerPoint = null;
                        doubleFingerListener.onDoubleFingerStart();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        PointF currentFirstFingerPoint = new PointF(event.getX(0), event.getY(0));
                        PointF currentSecondFingerPoint = new PointF(event.getX(1), event.getY(1));
                        if (firstFingerPoint == null) {
                            firstFingerPoint = currentFirstFingerPoint;
                            secondFingerPoint = currentSecondFingerPoint;
                        }
                        // calculate scale
                        double currentDistance = distance(currentFirstFingerPoint, currentSecondFingerPoint);
                        double lastDistance = distance(firstFingerPoint, secondFingerPoint);
                        // Ratio of finger spacing now to spacing at the previous move, so scaling
                        // is applied step by step.
                        float scale = (float) (currentDistance / lastDistance);
                        boolean isScale = true;

                        // scale auto limit
                        AffineTransform at = BitmapUtils.decomposeMatrix(matrixParams.matrix, matrixParams.savedMatrix, matrixParams.width, matrixParams.height);
                        // Example with maxScale 5: a current scale of 4 and ratio 1.5 would reach
                        // 6, so scale becomes 5/4 = 1.25; a current scale of 6 gives 5/6 whatever
                        // the fingers do.
                        double mScale = at.scaleY;
                        if (mScale > maxScale) {
                            // exceeded max, should scale down to max
                            scale = maxScale / (float) mScale;
                        } else if (mScale < minScale) {
                            // less than min, should scale up to min
                            scale = minScale / (float) mScale;
                        } else {
                            double d = (double) scale;
                            double nextMatrix = mScale * d;
                            if (d > 1.0d) {
                                if (nextMatrix > maxScale) {
                                    scale = maxScale / (float) mScale;
                                }
                            } else if (!(d < 1.0d)) {
                                // A ratio of exactly 1 skips postScale altogether.
                                isScale = false;
                            } else if (nextMatrix < minScale) {
                                scale = minScale / (float) mScale;
                            }
                        }
                        // do scale
                        PointF currentMid = new PointF((currentFirstFingerPoint.x + currentSecondFingerPoint.x) / 2.0f, (currentFirstFingerPoint.y + currentSecondFingerPoint.y) / 2.0f);
                        PointF lastMid = new PointF((firstFingerPoint.x + secondFingerPoint.x) / 2.0f, (firstFingerPoint.y + secondFingerPoint.y) / 2.0f);
                        // Scaling and rotation pivot on the previous midpoint; the translation
                        // after them moves that midpoint to the current one.
                        if (isScale) {
                            getMatrix().postScale(scale, scale, lastMid.x, lastMid.y);
                        }
                        // calculate angle
                        if (useRotate) {
                            // Rotation is the change in direction of the line from the second
                            // finger to the first, converted to degrees.
                            double arctan = Math.atan2(firstFingerPoint.y - secondFingerPoint.y, firstFingerPoint.x - secondFingerPoint.x);
                            double currentAngle = Math.atan2(currentFirstFingerPoint.y - currentSecondFingerPoint.y, currentFirstFingerPoint.x - currentSecondFingerPoint.x);
                            float angle = (float) (Math.toDegrees(currentAngle) - Math.toDegrees(arctan));
                            // do rotate
                            getMatrix().postRotate(angle, lastMid.x, lastMid.y);
                        }
                        // do move
                        getMatrix().postTranslate(currentMid.x - lastMid.x, currentMid.y - lastMid.y);
                        // update
                        firstFingerPoint = currentFirstFingerPoint;
                        secondFingerPoint = currentSecondFingerPoint;
                        // The listener gets the transform decomposed after all three edits,
                        // together with the raw finger points.
                        AffineTransform afterMove = BitmapUtils.decomposeMatrix(matrixParams.matrix, matrixParams.savedMatrix, matrixParams.width, matrixParams.height);
                        doubleFingerListener.onDoubleFingerMove((float) afterMove.skewY, (float) afterMove.skewX, (float) afterMove.scaleY, (float) afterMove.scaleX, currentFirstFingerPoint, currentSecondFingerPoint);
                        break;
                }
                // Other two-finger actions, such as a finger lifting, change nothing but are still
                // consumed.
                invalidate();
                return true;
            }
            // With useDoubleFinger off, two-finger events are refused while touchMode stays 2.
            return false;
        }

        // single finger touch
        if (touchListener == null) {
            return false;
        }
        PointF currentMid2 = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                lastTouchPoint = new PointF(event.getX(), event.getY());
                touchListener.onTouchDown(currentMid2);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move counts only when one axis changed by more than one pixel and no second
                // finger has joined; lastTouchPoint advances only on such a move, so slow drift
                // builds up until it passes the threshold.
                if (touchMode != 2
                        && (!(Math.abs(event.getX() - lastTouchPoint.x) <= 1.0d)
                        || !(Math.abs(event.getY() - lastTouchPoint.y) <= 1.0d))) {
                    if (useSingleMove) {
                        getMatrix().postTranslate(event.getX() - lastTouchPoint.x, event.getY() - lastTouchPoint.y);
                    }
                    touchListener.onTouchMove(currentMid2);
                    lastTouchPoint = new PointF(event.getX(), event.getY());
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                // After a two-finger gesture the final lift ends it through doubleFingerListener
                // instead of reporting onTouchUp.
                if (touchMode == 2) {
                    doubleFingerListener.onDoubleFingerEnd();
                    break;
                } else {
                    touchListener.onTouchUp(currentMid2);
                    break;
                }
        }
        return true;
    }

    public static double distance(PointF first, PointF second) {
        // Gives the spacing between two finger points for the pinch ratio, with the arithmetic
        // delegated to FileUtils.multiplyDifferenceAdd.
        return Math.sqrt(FileUtils.multiplyDifferenceAdd(first.y, second.y, first.y - second.y, (first.x - second.x) * (first.x - second.x)));
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setUseDoubleFinger(boolean useDoubleFinger) {
        this.useDoubleFinger = useDoubleFinger;
    }

    public void setUseRotate(boolean useRotate) {
        this.useRotate = useRotate;
    }

    public void setUseSingleMove(boolean useSingleMove) {
        this.useSingleMove = useSingleMove;
    }

    public interface DoubleFingerListener {
        void onDoubleFingerEnd();

        void onDoubleFingerMove(float skewY, float skewX, float scaleY, float scaleX, PointF firstPoint, PointF secondPoint);

        void onDoubleFingerStart();
    }

    public interface SingleTouchListener {
        void onTouchDown(PointF point);

        void onTouchMove(PointF point);

        void onTouchUp(PointF point);
    }
}
