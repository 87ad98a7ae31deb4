package glkit.api;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * What a GL view draws: set up on the GL thread, one frame at the surface's size (the returned
 * texture is shown, -1 for nothing), told when the frame is done, and given the view's touches.
 */
public interface GLRenderer {

    void initDataOnGL();

    int renderOnGL(int width, int height, boolean flipY);

    void onRenderDone();

    boolean onTouch(@NonNull MotionEvent event);
}
