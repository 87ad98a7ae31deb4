/*
 * Draws a saturation/value square for one hue and lets the user drag a thumb across it to choose a
 * color. setHue rebuilds the gradient shader, and setColor also places the thumb. Touches move
 * thumbPosition, and notifyColorChanged turns that position back into the hsv array and forwards
 * the RGB result to the HsvPickListener reached through the registered SVPickerListener. Every
 * drawing and mapping step uses the static padding, pickerWidth and pickerHeight, and the square
 * is drawn only after setHue or setColor has run.
 */
package com.garviria.filterset.view.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.effects.Drawables;
import app.texture.color.SVPickerListener;
import app.util.ScreenUtils;

public class SVPickerView extends View {
    public final static int padding = ScreenUtils.dpToPx(14.0F);
    /**
     * Computed once, when the class loads, from the screen width, so the square spans the screen
     * minus both paddings whatever width this view is measured at.
     */
    public final static int pickerWidth = ScreenUtils.getScreenWidth() - padding * 2;
    public final static int pickerHeight = ScreenUtils.dpToPx(120.0F);
    /**
     * Hue in degrees, then saturation and value in 0..1, the order Color.HSVToColor expects.
     */
    public final float[] hsv = new float[3];
    public final PointF thumbPosition = new PointF();
    /**
     * Finger position of the previous event, so a drag moves the thumb by deltas.
     */
    public final PointF lastTouch = new PointF();
    public Paint paint;
    public Bitmap thumbBitmap;
    public ComposeShader shader;
    public SvPickListener listener;

    public SVPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), Drawables.icon_color_picker);
    }

    public final void notifyColorChanged() {
        // The left edge is saturation 0 and the right edge 1; the top is value 1 and the bottom 0.
        // A thumb at padding + pickerWidth / 2, padding gives saturation 0.5 and value 1, while
        // hue stays as setHue left it.
        hsv[1] = (thumbPosition.x - padding) / (float) pickerWidth;
        hsv[2] = 1 - (thumbPosition.y - padding) / (float) pickerHeight;
        if (listener != null) {
            int color = getRgbColor();
            // The cast requires the registered listener to be an SVPickerListener; the color goes
            // to the HsvPickListener held by its picker.
            HSVPickerView.HsvPickListener pickListener = ((SVPickerListener) listener).picker.listener;
            if (pickListener != null) {
                pickListener.onHueChanged(color);
            }
        }
    }

    public int getRgbColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shader stays null until setHue runs, so before a color is set only the thumb is
        // drawn.
        if (paint != null && shader != null) {
            paint.setShader(shader);
            canvas.drawRect(padding, padding, padding + pickerWidth, padding + pickerHeight, paint);
        }
        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            // Offsetting by half the bitmap size centers it on thumbPosition.
            canvas.drawBitmap(thumbBitmap, thumbPosition.x - thumbBitmap.getWidth() / 2f,
                    thumbPosition.y - thumbBitmap.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                if (x >= padding && x <= padding + pickerWidth && y >= padding && y <= padding + pickerHeight) {
                    thumbPosition.set(x, y);
                    notifyColorChanged();
                    lastTouch.set(x, y);
                    postInvalidate();
                } else {
                    // Returning false on a down outside the square declines the gesture, so no
                    // move or up events follow for it.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                // The thumb moves by the finger's delta rather than jumping to it, and is then
                // clamped to the square so that saturation and value stay within 0..1.
                thumbPosition.x += x - lastTouch.x;
                thumbPosition.y += y - lastTouch.y;
                thumbPosition.x = Math.max(padding, Math.min(padding + pickerWidth, thumbPosition.x));
                thumbPosition.y = Math.max(padding, Math.min(padding + pickerHeight, thumbPosition.y));
                notifyColorChanged();
                lastTouch.set(x, y);
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    HSVPickerView.HsvPickListener pickListener = ((SVPickerListener) listener).picker.listener;
                    if (pickListener != null) {
                        // onPickEnd carries no color, so the last onHueChanged value is the final
                        // pick.
                        pickListener.onPickEnd();
                    }
                }
                break;
        }
        return true;
    }

    public void setColor(@NonNull float[] hsv) {
        System.arraycopy(hsv, 0, this.hsv, 0, this.hsv.length);
        // This reverses the mapping in notifyColorChanged: saturation 0.5 and value 0.25 put the
        // thumb at half the width and three quarters of the height past padding.
        thumbPosition.x = padding + hsv[1] * pickerWidth;
        thumbPosition.y = padding + (1 - hsv[2]) * pickerHeight;
        setHue(hsv[0]);
    }

    public void setHue(float hue) {
        hsv[0] = hue;
        // The horizontal gradient runs from white to the pure hue and the vertical one from white
        // to black. Multiplying them gives white at the top left, the pure hue at the top right
        // and black along the bottom, so hue 0 makes the top right corner red.
        Shader saturationShader = new LinearGradient(padding, 0, padding + pickerWidth, 0, Color.WHITE,
                Color.HSVToColor(new float[]{hue, 1, 1}), Shader.TileMode.CLAMP);
        Shader valueShader = new LinearGradient(0, padding, 0, padding + pickerHeight, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        shader = new ComposeShader(valueShader, saturationShader, PorterDuff.Mode.MULTIPLY);
        postInvalidate();
    }

    public void setSvPickListener(SvPickListener listener) {
        this.listener = listener;
    }

    /**
     * Marker with no methods; callers reach callbacks by casting it to SVPickerListener.
     */
    public interface SvPickListener {
    }
}
