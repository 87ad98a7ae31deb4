/*
 * Draws a circular value indicator for one retouch adjustment. onDraw paints a rounded background
 * inset by the stroke width, then either the value as a 0–100 number when the view is selected or
 * a centred icon when it is not. An orange arc on top starts at twelve o'clock and runs clockwise
 * in proportion to sweepAngleRatio. setValue stores the ratio and invalidates, and setCenterIcon
 * reloads the drawable only when the resource id changes.
 */
package com.calvinia.face.app.feature.faceretouch.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calvinia.face.app.cn.R;

import app.data.TypefaceCache;
import app.retouch.ui.model.ValueSetter;
import app.util.ScreenUtils;

public class FaceRetouchValueView extends View implements ValueSetter {

    /**
     * Canvas angles start at three o'clock and grow clockwise, so 270 puts the arc's start at
     * twelve o'clock.
     */
    public final int startAngle = 270;
    public final int centerIconSize = ScreenUtils.dpToPx(30);
    public final int strokeWidth = ScreenUtils.dpToPx(4);
    /**
     * The stroke is centred on the arc's oval, so insetting by half its width keeps it inside the
     * view; for example, 12px of stroke gives a 6px inset.
     */
    public final int strokeInset = (int) (strokeWidth * 0.5f);
    public final Drawable background;
    public final Paint arcPaint;
    public final PaintFlagsDrawFilter drawFilter;
    public final Paint textPaint;
    public final Rect textBounds;

    public @DrawableRes int centerIconId;
    public @Nullable Drawable centerIcon;
    public float sweepAngleRatio;

    public FaceRetouchValueView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        background = ContextCompat.getDrawable(context, R.drawable.shape_bg_retouch_item);

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(0xFFFF8565);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        // Applied to the canvas in onDraw, so every drawing call there gets anti-aliasing and
        // bitmap filtering.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ScreenUtils.spToPx(27));
        textPaint.setColor(0xFF404040);
        Typeface typeface = TypefaceCache.getInstance().loadTypeface("font/JosefinSans-Bold.ttf", context);
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textBounds = new Rect();
    }

    @Override
    public void drawableStateChanged() {
        final int[] state = getDrawableState();
        boolean changed = false;

        // The icon's state is only pushed while the view is selected, so an unselected view keeps
        // the icon's last state.
        if (centerIcon != null && centerIcon.isStateful() && isSelected()) {
            changed |= centerIcon.setState(state);
        }

        if (changed) {
            invalidate();
        }
        super.drawableStateChanged();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The ratio is rounded to whole degrees; for example, 0.5 becomes 180 and 0.4275 becomes
        // 154.
        float sweepAngle = Math.round(sweepAngleRatio * 360);

        int w = getWidth();
        int h = getHeight();
        canvas.setDrawFilter(drawFilter);
        // Inset by the full stroke width, leaving a ring around the background that the arc
        // occupies.
        background.setBounds(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth);
        background.draw(canvas);

        if (isSelected()) {
            // The same ratio is shown as a percentage; for example, 0.427 becomes "43".
            String value = "" + Math.round(sweepAngleRatio * 100);
            textPaint.getTextBounds(value, 0, value.length(), textBounds);
            // TEXT_ALIGN CENTER centres the text horizontally, and a baseline at half of (height
            // plus text height) centres the measured glyph bounds vertically.
            canvas.drawText(value, w * 0.5f, (h + textBounds.height()) * 0.5f, textPaint);
        } else {
            if (centerIcon != null) {
                centerIcon.setBounds(
                        (int) ((w - centerIconSize) * 0.5f),
                        (int) ((h - centerIconSize) * 0.5f),
                        (int) ((w + centerIconSize) * 0.5f),
                        (int) ((h + centerIconSize) * 0.5f));
                centerIcon.draw(canvas);
            }
        }

        int left = strokeInset;
        int top = strokeInset;
        int right = w - strokeInset;
        int bottom = h - strokeInset;
        // Any ratio of 1 or more (1.2 gives 432) takes the full-ring branch, so the arc never
        // draws past one turn.
        if (sweepAngle < 360f) {
            canvas.drawArc(left, top, right, bottom, startAngle, sweepAngle, false, arcPaint);
        } else {
            // A full sweep is drawn as a 359° arc plus a short arc across the start point to close the gap.
            canvas.drawArc(left, top, right, bottom, startAngle, 359f, false, arcPaint);
            // (270 − 5 + 360) % 360 = 265, so this 10° arc runs from 265° to 275° over the start
            // point.
            canvas.drawArc(left, top, right, bottom, (startAngle - 5 + 360) % 360, 10f, false, arcPaint);
        }
    }

    public void setCenterIcon(@DrawableRes int iconId) {

        // Skips reloading and redrawing for an unchanged id; since centerIconId starts at 0,
        // passing 0 first leaves centerIcon null.
        if (iconId == centerIconId) {
            return;
        }

        centerIcon = ContextCompat.getDrawable(getContext(), iconId);
        centerIconId = iconId;
        invalidate();
    }

    public void setSweepAngleRatio(float ratio) {
        // Does not invalidate on its own, so callers must redraw, as setValue does.
        this.sweepAngleRatio = ratio;
    }

    @Override
    public void setValue(float value) {
        setSweepAngleRatio(value);
        invalidate();
    }
}
