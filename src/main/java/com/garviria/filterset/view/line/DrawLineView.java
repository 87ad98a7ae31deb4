/*
 * Draws and edits a saber's line of nodes. onDraw gets the line in pixels from SaberCalculator,
 * strokes it, then marks every node and control point. onTouchEvent locks the saber and passes
 * each event to handleTouch, which picks a point with pointAt on down, moves it on move and adds a
 * node on a tap. dragged, lastX, lastY and moved carry one gesture across events, and every edit
 * ends in changed.
 */
package com.garviria.filterset.view.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.garviria.filterset.saber.bean.SaberBean;
import com.garviria.filterset.saber.point.ControlPoint;
import com.garviria.filterset.saber.point.DrawPoint;
import com.garviria.filterset.saber.point.EndPoint;
import com.garviria.filterset.saber.sup.SaberCalculator;

import java.util.List;

import app.util.ScreenUtils;

/**
 * The saber line editor: draws the line through the saber's nodes with their control points, a
 * drag moves the node or control point under the finger (a node takes its control points along)
 * and a tap away from them adds a node at the end. Points are in units of the view (0 to 1).
 */
public class DrawLineView extends View {

    public SaberBean saber;
    public LineListener listener;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    /**
     * Reach of a finger in pixels; node marks are drawn at half of it and control point marks at a
     * quarter.
     */
    public final float touchRadius = ScreenUtils.dpToPx(24f);
    /**
     * The point picked on the last down, kept until up; null when the touch began away from all
     * points.
     */
    public DrawPoint dragged;
    public float lastX, lastY;
    /**
     * Set by any move event, so a gesture that slid at all never counts as a tap.
     */
    public boolean moved;

    public interface LineListener {
        /** The line's points changed. */
        default void onLineChanged() {
        }
    }

    public DrawLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtils.dpToPx(1.5f));
        linePaint.setColor(0xFFFFFFFF);
        pointPaint.setColor(0xFFFFC107);
    }

    public void setSaber(SaberBean saber) {
        this.saber = saber;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (saber == null || saber.points.isEmpty()) {
            return;
        }
        // The first array holds pixel x, y pairs in a row; the loop starts at the second pair and
        // stops before a lone trailing value.
        float[] line = SaberCalculator.genSaberMeshData(saber.points, getWidth(), getHeight()).get(0);
        path.reset();
        path.moveTo(line[0], line[1]);
        for (int i = 2; i + 1 < line.length; i += 2) {
            path.lineTo(line[i], line[i + 1]);
        }
        canvas.drawPath(path, linePaint);
        for (EndPoint point : saber.points) {
            for (ControlPoint child : new ControlPoint[]{point.prevChild, point.postChild}) {
                if (child != null) {
                    canvas.drawLine(point.x * getWidth(), point.y * getHeight(), child.x * getWidth(), child.y * getHeight(), linePaint);
                    canvas.drawCircle(child.x * getWidth(), child.y * getHeight(), touchRadius / 4, pointPaint);
                }
            }
            canvas.drawCircle(point.x * getWidth(), point.y * getHeight(), touchRadius / 2, pointPaint);
        }
    }

    /** The node or control point within reach of (x, y) in pixels, control points first. */
    public DrawPoint pointAt(float x, float y) {
        List<EndPoint> points = saber.points;
        for (EndPoint point : points) {
            for (ControlPoint child : new ControlPoint[]{point.prevChild, point.postChild}) {
                // Control points are tried first, so one lying on its node can still be grabbed,
                // and the first within reach in list order wins. With touchRadius 72 px, a control
                // point at 0.5 of a 1000 px width is hit by a touch at 560 px (60 < 72).
                if (child != null && Math.hypot(child.x * getWidth() - x, child.y * getHeight() - y) < touchRadius) {
                    return child;
                }
            }
        }
        for (EndPoint point : points) {
            if (Math.hypot(point.x * getWidth() - x, point.y * getHeight() - y) < touchRadius) {
                return point;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero size would make the divisions in handleTouch give infinities. Returning true
        // otherwise claims the gesture, so its move and up events arrive here.
        if (saber == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // the saber's renderer reads the nodes on its GL thread
        synchronized (saber) {
            handleTouch(event.getActionMasked(), x, y);
        }
        // Stored only after handling, so the move just handled measured its step from the previous
        // event.
        lastX = x;
        lastY = y;
        return true;
    }

    public void handleTouch(int action, float x, float y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragged = pointAt(x, y);
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                if (dragged != null) {
                    // Pixel steps become units: 50 px on a 1000 px wide view gives dx 0.05.
                    float dx = (x - lastX) / getWidth(), dy = (y - lastY) / getHeight();
                    dragged.offset(dx, dy);
                    // A node carries its control points by the same step, so the curve's shape
                    // around it stays.
                    if (dragged instanceof EndPoint) {
                        EndPoint node = (EndPoint) dragged;
                        if (node.prevChild != null) node.prevChild.offset(dx, dy);
                        if (node.postChild != null) node.postChild.offset(dx, dy);
                    }
                    changed();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on a point adds nothing, and neither does any gesture that moved.
                if (dragged == null && !moved) {
                    // a tap away from the points
                    saber.addCurvePoint(x / getWidth(), y / getHeight(), 0);
                    changed();
                }
                dragged = null;
                break;
        }
    }

    /**
     * Redraws first, then tells the listener; when called from handleTouch, this runs while the
     * saber is still locked.
     */
    public void changed() {
        invalidate();
        if (listener != null) {
            listener.onLineChanged();
        }
    }
}
