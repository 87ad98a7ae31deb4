/*
 * Holds the overlay fade animator and copies each animated value onto the activity's overlay
 * alpha. It does nothing once the activity is no longer alive or has no render view.
 */
package app.retouch.ui;

import android.animation.ValueAnimator;

import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;

import app.retouch.ui.render.RetouchSurfaceView;

public class RetouchAlphaController implements RetouchSurfaceView.SurfaceInputCallback {

    // 透明度动画
    public ValueAnimator alphaAnimator;

    public final FaceRetouchActivity activity;


    public RetouchAlphaController(FaceRetouchActivity activity) {
        this.activity = activity;
    }

    public void onAnimationUpdate(ValueAnimator animation) { // 动画回调
        if (!activity.isAlive() || activity.renderView == null) {
            return;
        }
        // The animator must produce float values; any other value type throws here.
        float alphaValue = (float) animation.getAnimatedValue();
        activity.overlayView.setAlpha(alphaValue);
    }

}
