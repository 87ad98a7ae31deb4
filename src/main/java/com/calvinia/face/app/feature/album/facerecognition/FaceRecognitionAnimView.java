/*
 * Draws rounded outlines around detected faces and grows each one from its center as an animation
 * runs. onAnimationUpdate takes a ValueAnimator, stores its progress and requests a redraw. onDraw
 * then shifts each face bound by offsetX and offsetY, scales it by that progress, and draws the
 * face at selectedIndex in a different color.
 */
package com.calvinia.face.app.feature.album.facerecognition;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.accordion.perfectme.bean.FaceInfoBean;

import app.album.facerecognition.callbacks.FaceCropUtils;
import app.util.ScreenUtils;

import java.util.List;

public class FaceRecognitionAnimView extends View {

    public FaceRecognitionAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(ScreenUtils.dpToPx(3.0F));
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setShadowLayer(10.0F, 2.0F, 2.0F, Color.parseColor("#818897"));

        cornerRadius = ScreenUtils.dpToPx(10.0F);
    }

    /**
     * These initializers run before the constructor body, so drawing starts disabled and no face
     * starts selected, because -1 never matches a list index.
     */
    public boolean drawEnabled = false;
    public List<FaceInfoBean> faceInfoList;
    public Paint paint;
    public float cornerRadius;
    public int selectedIndex = -1;
    public float offsetX;
    public float offsetY;

    public float animProgress;

    /**
     * Casts the animated value to float, so the animator must produce float values. Updates that
     * arrive after the view has left the window are ignored.
     */
    public void onAnimationUpdate(ValueAnimator animation) {
        if (!isAttachedToWindow()) {
            return;
        }
        this.animProgress = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!drawEnabled) {
            return;
        }

        if (faceInfoList == null || faceInfoList.size() == 0) {
            return;
        }

        paint.setColor(Color.WHITE);
        for (int i = 0; i < faceInfoList.size(); i++) {
            FaceInfoBean bean = faceInfoList.get(i);
            RectF oriRect = FaceCropUtils.getFaceBounds(bean, true);
            // With a progress of 0.5, a face 100 wide centered at x 200 is drawn from 175 to 225.
            // A progress of 1 draws the full shifted bound, and 0 shrinks it to a point.
            RectF rect = new RectF(oriRect.left + offsetX, oriRect.top + offsetY, oriRect.right + offsetX, oriRect.bottom + offsetY);

            // Scale the face rect around its center by the animation progress
            float animLeft = rect.centerX() - rect.width() * animProgress / 2;
            float animTop = rect.centerY() - rect.height() * animProgress / 2;
            float animRight = rect.centerX() + rect.width() * animProgress / 2;
            float animBottom = rect.centerY() + rect.height() * animProgress / 2;
            RectF animRect = new RectF(animLeft, animTop, animRight, animBottom);

            paint.setColor(i == selectedIndex ? 0xFFFF8565 : Color.WHITE);
            canvas.drawRoundRect(animRect, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * Does not redraw by itself; the new list appears on the next invalidate, such as the next
     * animation step or a setSelectedIndex call.
     */
    public void setFaceInfoBeanList(List<FaceInfoBean> list) {
        this.faceInfoList = list;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        invalidate();
    }
}
