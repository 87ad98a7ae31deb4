/*
 * A GL renderer host that plugins attach to; it repeats the GLRenderer callbacks and adds
 * destroyOnGL for releasing GL resources.
 */
package com.calvinia.face.app.feature.editserver.video;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import glkit.api.GLRenderer;

public interface RenderParent extends GLRenderer {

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
