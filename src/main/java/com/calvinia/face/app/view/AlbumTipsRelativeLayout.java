/*
 * Draws its own rounded rectangle in onDraw, with the children drawn afterwards on top;
 * setWillNotDraw(false) makes onDraw run. Every setter invalidates, so changing radius, padding,
 * colour or progress repaints on the next frame.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The album's tips bar: a rounded background that, as progress goes from 0 to 1, narrows from the
 * full width to the preview card's width (horizontalPadding on each side) and takes its radius.
 */
public class AlbumTipsRelativeLayout extends RelativeLayout {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public float radius;
    public float horizontalPadding;
    /**
     * Starts at 1, so before any setProgress call the full padding and radius apply.
     */
    public float progress = 1f;

    public AlbumTipsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setHorizontalPadding(float horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped to 0..1: 1.4 becomes 1 and -0.2 becomes 0, so the inset never exceeds
        // horizontalPadding and the radius never exceeds radius.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: horizontalPadding 40, progress 0.5 and width 1000 give a rectangle from 20 to
        // 980, drawn with half the radius.
        float inset = horizontalPadding * progress;
        rect.set(inset, 0, getWidth() - inset, getHeight());
        canvas.drawRoundRect(rect, radius * progress, radius * progress, paint);
        super.onDraw(canvas);
    }
}
