/*
 * Runs splash start-up: it sets up WebView data, the ad config, VIP state and analytics on the
 * calling thread, then queues ResultHelper.initAndRun with a result runnable on a background
 * executor. That runnable switches to the main thread, raises the stored launch count, and either
 * leaves the splash directly or passes a SplashAdListener to h_2.d0.
 */
package app.splash;

import android.os.Build;

import ads.core.AppInitHelper;
import app.config.AppChannel;
import app.data.VipManager;
import app.album.facerecognition.callbacks.ResultHelper;
import app.util.AppUtils;
import app.util.ThreadUtils;
import app.config.SpManager;

import c.a.a.b.g.h_2;

import com.calvinia.face.app.App;
import com.calvinia.face.app.feature.splash.SplashActivity;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

public class SplashInitTask implements Runnable
{
    public final SplashActivity splashActivity;

    public SplashInitTask(SplashActivity splashActivity)
    {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run()
    {
        // A failure in any step is only printed, and it skips the rest of this block, but the
        // launch flow below still runs.
        try {
            // Runs only on API 28 (P) and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                App.initWebViewDataSuffix(splashActivity);
            }
            h_2.Q(
                    splashActivity.getApplicationContext(),
                    AppInitHelper.buildAdConfig(splashActivity.getApplicationContext()));
            VipManager.init(splashActivity.getApplicationContext());
            SplashActivity.prepareSplash(splashActivity);
            UMConfigure.setLogEnabled(false);
            UMConfigure.init(
                    splashActivity.getApplicationContext(),
                    "YOUR_UMENG_APP_KEY",
                    "cn",
                    UMConfigure.DEVICE_TYPE_PHONE,
                    "");
            UMCrash.setAppVersion(AppUtils.getVersionName(), AppUtils.getVersionCode() + "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Runnable onResultRunnable = new Runnable() {
            @Override
            public void run() {
                // Posted with zero delay so the count update and navigation run on the main
                // thread, whatever thread ran this runnable.
                ThreadUtils.postOnMainThread(() -> {
                    int launchCount = AppChannel.getInstance().getLaunchCount();
                    // Both branches store the count plus one. Example: a non-VIP first launch
                    // reads 0, stores 1 and skips h_2.d0; the next launch reads 1, stores 2 and
                    // takes the ad branch.
                    if (VipManager.isVipOrTrial() || launchCount == 0) {
                        launchCount++;
                        AppChannel.getInstance().setLaunchCount(launchCount);
                        SplashActivity.goNext(splashActivity);
                    } else {
                        launchCount++;
                        AppChannel.getInstance().setLaunchCount(launchCount);
                        h_2.d0(splashActivity, new SplashAdListener(SplashInitTask.this));
                    }
                }, 0L);
            }
        };
        // Written on every run, before the background work is queued.
        SpManager.getInstance().getDefault().putInt("versionCode", 3);
        Runnable realTask = () -> ResultHelper.initAndRun(onResultRunnable);
        ThreadUtils.executor.execute(realTask);
    }
}
