/*
 * Draws a white outlined quadrilateral from eight corner coordinates with a zoom icon on one
 * corner, and turns a one-finger drag that starts on that icon into a scale-and-rotate matrix for
 * the hair render view. setRect supplies the corners and must be called first, since drawing and
 * touch handling both do nothing while rectPoints is null. A gesture runs DOWN (hit test and
 * pivot), then MOVE (matrix copied into the renderer's scale state and a redraw requested), then
 * UP (baseline cleared and a position reset requested).
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.haircut.render.HairFeatureRenderView;

import app.haircut.edit.EditBorderListener;
import app.touch.TouchHandler;
import app.util.ScreenUtils;

public class EditBorderFrameLayout extends FrameLayout {

    public Listener listener;
    public Paint paint = new Paint();
    public final int borderColor = Color.parseColor("#FFFFFF");
    public final float strokeWidth = ScreenUtils.dpToPx(2f);
    /**
     * Four corners as x,y pairs in indices 0 to 7; the pair at 2,3 carries the zoom handle, and
     * 4,5 is the corner diagonally opposite it, since the outline runs 4,5 then 6,7 then 2,3 then
     * 0,1.
     */
    public float[] rectPoints;
    public Matrix matrix = new Matrix();
    public boolean hitHandle;
    public float downX;
    public float downY;
    public float centerX;
    public float centerY;
    public float startDistance;
    /**
     * Stored truncated to whole degrees; a value of 0 here, like 0 in startDistance, means the
     * baseline has not been captured yet for this gesture.
     */
    public int startAngle;
    public Path path = new Path();
    public Bitmap zoomIcon;


    public interface Listener {
    }

    public EditBorderFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        // A ViewGroup skips onDraw by default, so clearing this flag is what lets the border and
        // icon be drawn.
        setWillNotDraw(false);

        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        zoomIcon = BitmapFactory.decodeResource(getResources(), R.drawable.edit_icon_zoom);
    }

    /**
     * Direction in degrees of the vector from the second point to the first, shifted by 360 and
     * wrapped into [0, 360); for a pivot at (0,0) and a touch at (10,0), atan2(0, -10) gives 180.
     */
    public final float calcAngle(float x1, float y1, float x2, float y2) {
        return (float)(Math.toDegrees(Math.atan2(y1 - y2, x1 - x2)) + 360) % 360f;
    }

    public final float calcDistance(float x1, float y1, float x2, float y2) {
        return (float)Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (rectPoints == null) {
            return;
        }

        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);

        path.reset();
        path.moveTo(rectPoints[4], rectPoints[5]);
        path.lineTo(rectPoints[6], rectPoints[7]);
        path.lineTo(rectPoints[2], rectPoints[3]);
        path.lineTo(rectPoints[0], rectPoints[1]);
        path.close();
        canvas.drawPath(path, paint);

        // The icon's top-left corner is placed 15dp left of and above the handle corner.
        canvas.drawBitmap(zoomIcon, rectPoints[2] - ScreenUtils.dpToPx(15), rectPoints[3]- ScreenUtils.dpToPx(15), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (rectPoints == null) {
            return false;
        }

        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();

                if (rectPoints != null) {
                    // Hit when the touch lies within 10dp of corner 2,3 on both axes, a 20dp
                    // square around the handle.
                    hitHandle = (rectPoints[2] - downX < ScreenUtils.dpToPx(10))
                            && (rectPoints[3] - downY < ScreenUtils.dpToPx(10))
                            && (rectPoints[2] - downX > -ScreenUtils.dpToPx(10))
                            && (rectPoints[3] - downY > -ScreenUtils.dpToPx(10));
                }

                // Pivot is the midpoint of the handle corner and its diagonal opposite; corners
                // (200,300) and (100,100) give (150,200).
                centerX = (rectPoints[2] + rectPoints[4]) / 2f;
                centerY = (rectPoints[3] + rectPoints[5]) / 2f;

                // Returning false for DOWN keeps the rest of the gesture from reaching this view,
                // so only drags that start on the handle scale or rotate.
                return hitHandle;
            }
            case MotionEvent.ACTION_MOVE: {
                if (event.getPointerId(event.getActionIndex()) == 0) {
                    final float x = event.getX();
                    final float y = event.getY();

                    // Baseline is taken on the first MOVE from the DOWN position, so the gesture
                    // starts at scale 1 and rotation 0.
                    if (startDistance == 0) {
                        startDistance = calcDistance(centerX, centerY, downX, downY);
                    }
                    if (startAngle == 0) {
                        startAngle = (int) calcAngle(centerX, centerY, downX, downY);
                    }
                    float distance = calcDistance(centerX, centerY, x, y);
                    int angle = (int) calcAngle(centerX, centerY, x, y);

                    // Both values are absolute against the gesture start, not incremental:
                    // baseline distance 50 and current 75 give scale 1.5, and angles 30 then 45
                    // give a 15 degree turn. Crossing the 0/360 wrap yields values such as 350
                    // instead of -10, which rotate to the same orientation.
                    float scale = distance / startDistance;
                    int deltaAngle = angle - startAngle;

                    if (listener != null) {
                        // The matrix is rebuilt on every move, scaling then rotating about the
                        // pivot, and its values are copied into the renderer's matrix rather than
                        // the object being shared.
                        matrix.setScale(scale, scale, centerX, centerY);
                        matrix.postRotate(deltaAngle, centerX, centerY);
                        EditBorderListener borderListener = (EditBorderListener) listener;
                        TouchHandler touchHandler = borderListener.activity.binding.featureRenderView.renderState.scaleState;
                        if (touchHandler != null) {
                            touchHandler.matrix.set(matrix);
                        }
                        HairFeatureRenderView renderView = borderListener.activity.binding.featureRenderView;
                        // Both flags are set before requestDraw so the next frame picks up the new
                        // matrix.
                        renderView.renderState.needsRedraw = renderView.renderState.restorePositions = true;
                        renderView.requestDraw();
                    }

                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Clearing the sentinels makes the next gesture capture a fresh baseline from its
                // own DOWN point.
                startDistance = 0;
                startAngle = 0;

                if (listener != null) {
                    HairFeatureRenderView renderView = ((EditBorderListener) listener).activity.binding.featureRenderView;
                    renderView.renderState.resetPositions = true;
                    renderView.requestDraw();
                }

                break;
            }
        }

        return super.onTouchEvent(event);
    }

    public void setRect(float[] rectPoints) {
        // The array reference itself is kept, so later changes by the caller to its contents show
        // on the next redraw.
        this.rectPoints = rectPoints;
        invalidate();
    }
}
