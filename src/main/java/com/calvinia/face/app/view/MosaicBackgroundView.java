/*
 * Fills the part of the view that BitmapUtils.fitRect returns for the view size and canvasAspect
 * with a repeating tile pattern decoded from a drawable. setCanvasAspect stores the ratio and
 * redraws, and the rectangle is recomputed on every draw, so size changes are followed.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.calvinia.face.app.cn.R;

import app.data.BitmapUtils;
import app.util.FloatRect;

public class MosaicBackgroundView extends View {
    public Bitmap tileBitmap;
    public Paint tilePaint;
    public float canvasAspect = -1f;

    public MosaicBackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        tileBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.edit_img_png);
        tilePaint = new Paint();
        // REPEAT on both axes tiles the bitmap across whatever rectangle is drawn, anchored at the
        // view's origin rather than at the rectangle's corner.
        tilePaint.setShader(new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    public float getCanvasAspect() {
        return canvasAspect;
    }

    public void setCanvasAspect(float canvasAspect) {
        this.canvasAspect = canvasAspect;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        FloatRect canvasInView = BitmapUtils.fitRect(
                getWidth(),
                getHeight(),
                canvasAspect);
        canvas.drawRect(
                canvasInView.getLeft(),
                canvasInView.getTop(),
                canvasInView.getRight(),
                canvasInView.getBottom(),
                tilePaint
        );
    }

}
