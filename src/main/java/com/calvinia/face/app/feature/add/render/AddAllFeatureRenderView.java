/*
 * A texture view that renders the layers held by a LayerRenderer, which it creates, exposes and
 * hands to its render listener. Touches go to the renderer: a short single-finger tap stores the
 * touch point, and each event is passed on to the crop handles, followed by a redraw request.
 * setCanvasAspect changes the renderer's aspect ratio and moves each layer of the project through
 * the inverse of the current touch matrix, then resets that matrix.
 */
package com.calvinia.face.app.feature.add.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.layer.Layer;
import app.face.edit.render.FeatureRenderListener;
import app.face.edit.render.LayerRenderer;
import app.touch.TouchHandler;
import app.view.RenderTextureView;

public class AddAllFeatureRenderView extends RenderTextureView {

    /**
     * The render listener and this view share this renderer; the view reads its renderers array,
     * crop handles and project directly.
     */
    public LayerRenderer featureRender;
    public TouchHandler touchHandler;
    /**
     * Wall-clock time of the last single-finger ACTION_DOWN, compared on ACTION_UP to tell a tap
     * from a press.
     */
    public long lastDownTime = 0;

    public AddAllFeatureRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        touchHandler = new TouchHandler(context);

        featureRender = new LayerRenderer(context);
        setRenderListener(new FeatureRenderListener(this));
    }

    public LayerRenderer getFeatureRender() {
        return featureRender;
    }

    /**
     * Returns the texture of the renderer holding a freshly drawn frame (GL thread only), or -1 when the renderer array
     * is null, the index is out of range or that slot is empty.
     */
    public int getResultTextureId() {
        // The value from drawFrame picks which renderer slot to read, so it is checked against the
        // array before use.
        int index = renderHandler.drawFrame();
        if (featureRender.renderers != null && index >= 0
                && index < featureRender.renderers.length && featureRender.renderers[index] != null) {
            return featureRender.renderers[index].getTexture();
        }
        return -1;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());

        if (event.getPointerCount() == 1) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastDownTime = System.currentTimeMillis();
                    break;

                case MotionEvent.ACTION_UP:
                    // Example: down at 5000 ms and up at 5080 ms gives 80, under 100, so the point
                    // is stored; a 150 ms press stores nothing.
                    long upTime = System.currentTimeMillis();
                    // a quick tap marks the touch point
                    if (upTime - lastDownTime < 100) {
                        featureRender.touchPoint = point;
                    }
                    break;
            }
        }

        if (featureRender != null) {
            // Every event, whatever its pointer count, reaches the renderer and the handles, and
            // the method returns true so the rest of the gesture keeps arriving.
            featureRender.motionEvent = event;
            if (featureRender.cropHandleTop != null) {
                featureRender.cropHandleTop.handleTouch(event);
            }
            if (!featureRender.filtering) {
                featureRender.cropHandleBottom.handleTouch(event);
            }
            if (featureRender.cropHandleLeft != null) {
                featureRender.cropHandleLeft.handleTouch(event);
            }
            if (featureRender.cropHandleRight != null) {
                featureRender.cropHandleRight.handleTouch(event);
            }
        }

        requestDraw();
        return true;
    }

    public void setCanvasAspect(float aspect) {
        Matrix invertMatrix = new Matrix();
        // The inverse is taken before the reset so the layers can be mapped back out of the old
        // pan and zoom.
        touchHandler.matrix.invert(invertMatrix);
        touchHandler.matrix.reset();

        // With aspect 0, scale becomes 0; otherwise scale takes the previous aspectRatio, read
        // before the next line replaces it.
        if (aspect == 0) {
            featureRender.scale = aspect;
        } else {
            featureRender.scale = featureRender.aspectRatio;
        }

        featureRender.aspectRatio = aspect;
        // Each layer gets the inverse matrix, the project size, the view size and the scale chosen
        // above.
        for (Layer layer : featureRender.project.layers) {
            layer.transform1(invertMatrix, featureRender.project.width, featureRender.project.height,
                    featureRender.viewWidth, featureRender.viewHeight, featureRender.scale);
        }

        invertMatrix = new Matrix();
        if (featureRender.mirrored) {
            featureRender.cropHandleLeft.matrix.set(featureRender.transform);
        }

        featureRender.cropHandleBottom.matrix.reset();
        requestDraw();
    }
}
