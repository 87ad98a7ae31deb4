/*
 * A texture view that passes each touch event to its GL renderer and then requests a redraw, so a
 * change the touch makes to the renderer appears on the next frame. getRender exposes the
 * inherited render field to callers.
 */
package com.calvinia.face.app.feature.editserver.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import glkit.api.GLRenderer;
import prilaren.com.pack.video.commonrender.CommonTextureView;

public class ServerRenderView extends CommonTextureView
{
    public ServerRenderView(@NonNull Context context, @Nullable AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }


    public GLRenderer getRender()
    {
        return render;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        PointF worldPoint = new PointF(event.getX(), event.getY());

        // With no renderer attached, the event is still reported as handled, so the view keeps
        // receiving the rest of the gesture.
        boolean res = true;
        if (render != null)
        {
            res = render.onTouch(event);
        }

        // A redraw is requested for every event, whether or not a renderer handled it.
        requestRender();

        return res;
    }
}
