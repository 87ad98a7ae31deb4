/*
 * Inflates a loading panel into the parent on construction. setLoadingVisible shows or hides the
 * root, makes it absorb taps, and starts or stops a rotation animation on the icon.
 */
package app.refund.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.res.AnimRes;
import app.res.IdRes;
import app.res.LayoutRes;

public class LoadingView {

    public ImageView icon;
    public View rootView;

    public LoadingView(Context context, ViewGroup parentView) {
        rootView = LayoutInflater.from(context).inflate(LayoutRes.adlib_view_loading, parentView, false);
        parentView.addView(rootView);
        icon = (ImageView) rootView.findViewById(IdRes.iv_process);
    }

    public void setLoadingVisible(boolean isVisible) {
        rootView.setVisibility(isVisible? View.VISIBLE : View.GONE);

        // Reinstalled on every call, the empty handler keeps the root clickable, so taps do not
        // reach views underneath while the panel shows.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截消息,不做任何点击响应
            }
        });

        if (isVisible) {
            // Starting only when no animation is attached keeps repeated show calls from
            // restarting the spin; clearAnimation on hide resets this, so the next show starts it
            // again.
            if (icon.getAnimation() == null) {
                Animation anim = AnimationUtils.loadAnimation(icon.getContext(),
                        AnimRes.anim_rotate);
                LinearInterpolator lin = new LinearInterpolator();
                // Overrides any interpolator from the animation resource so the rotation speed
                // stays constant through each cycle.
                anim.setInterpolator(lin);
                icon.startAnimation(anim);
            }
        } else {
            icon.clearAnimation();
        }
    }

}
