/*
 * Drawing is done by a HairRenderCallback bound to this view, and all editing state sits in one
 * HairRenderState that the view and the callback share. The view's UI-side calls (aspect, tap
 * point, drags) only change that state and then request a draw. renderBitmap instead draws a frame
 * at once and must run on the GL thread.
 */
package com.calvinia.face.app.feature.haircut.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.display.Callback;
import app.haircut.render.HairRenderCallback;
import app.haircut.render.HairRenderState;
import app.view.RenderTextureView;

/**
 * Texture view of the hair editor: draws the hair project through HairRenderCallback, passes
 * drags to the render state and marks quick taps for the layer hit test.
 */
public class HairFeatureRenderView extends RenderTextureView {

    public HairRenderState renderState;
    /**
     * Wall-clock time of the last single-finger down, in ms. An up less than 100 ms after it
     * counts as a tap.
     */
    public long lastDownTime = 0;

    public HairFeatureRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        renderState = new HairRenderState(context);
        setRenderListener(new HairRenderCallback(this));
    }

    public HairRenderState getFeatureRender() {
        return renderState;
    }

    /** The frame keeps this width-over-height aspect; layers are sized again on the next frame. */
    public void setCanvasAspect(float aspect) {
        renderState.zoom = aspect;
        renderState.needsRebuild = true;
        requestDraw();
    }

    /** Draws a frame and hands its pixels on, or null when nothing could be drawn; GL thread only. */
    public void renderBitmap(Callback<Bitmap> callback) {
        int index = renderHandler.drawFrame();
        // A negative index from drawFrame means no frame was drawn; any other index is the frame
        // that is read back.
        callback.onCallback(index < 0 ? null : renderState.readFrame(index));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger events are timed. With a second finger the tap check is skipped, but the
        // event still reaches the drag handler below.
        if (event.getPointerCount() == 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastDownTime = System.currentTimeMillis();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    && System.currentTimeMillis() - lastDownTime < 100) {
                // The tap point is kept for the next frame's hit test. For example, a down at 1000
                // ms and an up at 1080 ms is 80 ms apart and marks a tap, while 120 ms apart is
                // only a drag end.
                renderState.touchPoint = new PointF(event.getX(), event.getY());
            }
        }
        renderState.dragState.handleTouch(event);
        requestDraw();
        // Returning true for every event keeps this view receiving the rest of each gesture.
        return true;
    }
}
