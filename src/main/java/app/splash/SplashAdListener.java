/*
 * Ad callback for the splash screen: a loaded ad view is added to the ad container, while a null
 * view or a closed ad moves the splash on through goNext.
 */
package app.splash;

import android.view.View;

import ads.display.AdListener;

import com.calvinia.face.app.feature.splash.SplashActivity;

public class SplashAdListener implements AdListener
{
    public final SplashInitTask task;

    public SplashAdListener(SplashInitTask task)
    {
        this.task = task;
    }

    @Override
    public void onAdLoaded(View view)
    {
        String message = "onFinish: " + view;
        if (view == null) {
            SplashActivity.goNext(task.splashActivity);
        } else {
            task.splashActivity.binding.adContainer.addView(view);
        }
    }

    @Override
    public void onClose()
    {
        SplashActivity.goNext(task.splashActivity);
    }
}
