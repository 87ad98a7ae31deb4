/*
 * Clips its child views to a nine-patch chat bubble shape. The children are drawn into an
 * offscreen layer, and the bubble is then drawn over them with DST_IN, so only pixels under the
 * bubble's opaque area remain. The bubble rectangle starts at half the screen width by a quarter
 * of its height. setRatio resizes it to an aspect ratio while keeping one side at those defaults.
 */
package com.prilaren.feedback.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.lib.res.DrawableRes;

public class BubbleMaskFrame extends RelativeLayout {

    public int width;
    public int height;
    public int defaultWidth;
    public int defaultHeight;

    public Paint tintPaint;
    public Paint maskPaint;
    public Bitmap bubbleBitmap;

    public BubbleMaskFrame(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels / 2;
        height = metrics.heightPixels / 4;
        defaultWidth = width;
        defaultHeight = height;

        // The tag comes from the layout's android:tag attribute, read by the View constructor, so
        // it must be an integer string: 0 picks the first bubble and any other number picks the
        // second.
        String tag = (String) this.getTag();
        int tagIndex = Integer.parseInt(tag);
        if (tagIndex == 0) {
            bubbleBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.chat_bubble1);
        } else {
            bubbleBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.chat_bubble2);
        }

        tintPaint = new Paint();
        tintPaint.setColor(Color.RED);

        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The offscreen layer makes DST_IN combine only with this view's children rather than with
        // whatever is already on the canvas, and restore composites the clipped result back.
        canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        Rect destRect = new Rect(0, 0, width, height);
        NinePatch patch = new NinePatch(bubbleBitmap, bubbleBitmap.getNinePatchChunk(), null);
        patch.draw(canvas, destRect, maskPaint);
        canvas.restore();
    }

    /**
     * ratio is width over height, and zero or negative counts as 1. Above 1 the width stays at its
     * default, so a width of 540 with ratio 2 gives a height of 270. Otherwise the height stays at
     * its default, so 480 with ratio 0.5 gives a width of 240.
     */
    public void setRatio(double ratio) {
        if (ratio <= 0) {
            ratio = 1;
        }
        if (ratio > 1) {
            width = defaultWidth;
            height = (int) (width / ratio);
        } else {
            height = defaultHeight;
            width = (int) (height * ratio);
        }
        // Only the mask rectangle changes, so a redraw is enough and the view's laid-out size
        // stays the same.
        this.invalidate();
    }
}
