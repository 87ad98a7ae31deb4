/*
 * Draws a white 2 dp outline through four corner points on top of the frame; setRect stores the
 * points and invalidates, and onDraw traces them. setWillNotDraw(false) is what lets this
 * FrameLayout's onDraw run at all.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ScreenUtils;

/**
 * Layout over the "+" editor's render view that outlines the first layer through its four corners
 * (x, y pairs in the order the layer renderer computes them: 0-1, 2-3, 6-7, 4-5 go round).
 */
public class AddAllTouchLayout extends FrameLayout {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    /**
     * Kept by reference, not copied; a caller that changes the array later needs another setRect
     * or an invalidate before the outline redraws.
     */
    public float[] rect;

    public AddAllTouchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dpToPx(2f));
    }

    public void setRect(float[] rect) {
        this.rect = rect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null array or one with fewer than eight values draws no outline; values after index 7
        // are ignored.
        if (rect == null || rect.length < 8) {
            return;
        }
        path.reset();
        // The path closes back to the first corner, giving four edges and a closed quad.
        path.moveTo(rect[0], rect[1]);
        path.lineTo(rect[2], rect[3]);
        path.lineTo(rect[6], rect[7]);
        path.lineTo(rect[4], rect[5]);
        path.close();
        canvas.drawPath(path, paint);
    }
}
