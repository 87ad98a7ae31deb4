/*
 * An animator listener that, when a fade ends, hides the activity's overlay view and sets its
 * alpha back to 1, so the next showing starts fully opaque.
 */
package app.retouch.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 透明度 动画监听回调
 */
public class AlphaHideAnimatorListener extends AnimatorListenerAdapter {

    public final RetouchAlphaController holder;

    public AlphaHideAnimatorListener(RetouchAlphaController retouchActivity) {
        this.holder = retouchActivity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        holder.activity.overlayView.setVisibility(View.GONE);
        holder.activity.overlayView.setAlpha(1f);
    }
}
