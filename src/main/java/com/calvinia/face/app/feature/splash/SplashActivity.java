/*
 * Decides at launch whether the privacy dialog must come first, then hands control to
 * SplashInitTask, with goNext as the one way on to the next screen. The isPrivacyPolicy preference
 * defaults to true, so a fresh install always sees the dialog; its agree listener is given the
 * same init task, and its exit listener the activity. prepareSplash and goNext are static and take
 * the activity, so the task and listeners can reach them.
 */
package com.calvinia.face.app.feature.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.ActivitySplashBinding;
import com.calvinia.face.app.feature.home.MainActivity;

import app.config.AppChannel;
import app.config.SpManager;
import app.dialog.CommonDialog;
import app.splash.ExitAppListener;
import app.splash.PrivacyAgreeListener;
import app.splash.SplashInitTask;
import c.a.a.b.g.h_2;

/**
 * The launcher. On a first start it asks for the privacy agreement (refusing leaves the app);
 * then SplashInitTask sets the app up and shows the splash ad, or goes straight on, to the intro
 * pages on the first launch and to the home screen after that.
 */
public class SplashActivity extends Activity {

    public ActivitySplashBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Built before the branch so the agree button runs the very task that the else branch runs
        // directly.
        SplashInitTask init = new SplashInitTask(this);
        if (SpManager.getInstance().getDefault().prefs.getBoolean("isPrivacyPolicy", true)) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle(getString(R.string.privacy_title));
            dialog.setMessage(getString(R.string.privacy_message));
            dialog.setPositiveButton(getString(R.string.agree), new PrivacyAgreeListener(this, init));
            dialog.setNegativeButton(getString(R.string.exit), new ExitAppListener(this));
            dialog.show();
        } else {
            init.run();
        }
    }

    /** Starts the ad SDK, so that the splash ad can load. */
    public static void prepareSplash(SplashActivity activity) {
        h_2.R(activity.getApplicationContext(), "YOUR_APP_ID");
    }

    /** Leaves the splash, once: to the intro pages on the first launch, else to the home screen. */
    public static void goNext(SplashActivity activity) {
        // After finish() below, isFinishing() is true, so a second call returns here and at most
        // one next screen is started.
        if (activity.isFinishing()) {
            return;
        }
        // A launch count of 0 or 1 counts as the first launch; 2 or more goes to MainActivity.
        boolean firstLaunch = AppChannel.getInstance().getLaunchCount() <= 1;
        activity.startActivity(new Intent(activity, firstLaunch ? SplashShowActivity.class : MainActivity.class));
        activity.finish();
    }
}
