/*
 * Extends GLRenderer with a call that hands over the parent host, an interceptRender flag, and
 * destroyOnGL for freeing GL resources.
 */
package com.calvinia.face.app.feature.editserver.video;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import glkit.api.GLRenderer;

public interface RenderPlugin extends GLRenderer {

    void onAttachToRender(RenderParent parentRender);

    boolean interceptRender();

    @Override
    void initDataOnGL();

    @Override
    int renderOnGL(int frameWidth, int frameHeight, boolean flipY);

    void destroyOnGL();

    @Override
    void onRenderDone();

    @Override
    boolean onTouch(@NonNull MotionEvent event);

}
