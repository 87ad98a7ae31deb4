/*
 * Tests the launcher: each test fixes the stored privacy flag and launch count, builds the splash
 * activity and follows where it goes. The paths are the privacy dialog and then the intro pages, a
 * splash ad with a skip button, or straight to home for a VIP. next waits until the splash either
 * starts an activity or puts a view into its ad container. It returns the started intent, or null
 * when the ad came first. One test also serves the config from a local ResourceServer and checks
 * the downloaded file and a value read from it.
 */
package com.calvinia.face.app.feature.splash;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calvinia.face.app.feature.home.MainActivity;

import java.io.File;

import local.server.ResourceServer;

import app.config.AppChannel;
import app.config.SpManager;
import app.dialog.CommonDialog;
import app.data.VipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.calvinia.face.app.Views.withText;
import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: privacy agreement, init, the splash ad rule and where it goes next. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {


    /** The app's preference stores outlive a test: each test states the start it needs. */
    static void start(boolean askPrivacy, int launchCount) {
        // true makes the splash ask for privacy consent; a launch count of 0 marks a first start.
        SpManager.getInstance().getDefault().prefs.edit().putBoolean("isPrivacyPolicy", askPrivacy).apply();
        AppChannel.getInstance().setLaunchCount(launchCount);
    }

    static Intent next(SplashActivity splash) throws InterruptedException {
        // peek leaves the intent in place so getNextStartedActivity can take it below.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null || splash.binding.adContainer.getChildCount() > 0);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartAsksPrivacyAndAgreeingLeadsToIntroWithoutAd() throws Exception {
        start(true, 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        ((CommonDialog) privacy).binding.positiveButton.performClick();

        Intent intent = next(splash);
        assertEquals(SplashShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, splash.binding.adContainer.getChildCount());
        // Agreeing counts the launch, so the count goes from 0 to 1.
        assertEquals(1, AppChannel.getInstance().getLaunchCount());

        // the intro's last page starts the home screen
        SplashShowActivity intro = Robolectric.buildActivity(SplashShowActivity.class).setup().get();
        // One click per entry of PAGE_COLORS walks through every intro page, and the last click
        // starts the home screen.
        for (int i = 0; i < SplashShowActivity.PAGE_COLORS.length; i++) intro.binding.nextButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingPrivacyLeavesTheApp() {
        start(true, 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((CommonDialog) ShadowDialog.getLatestDialog()).binding.negativeButton.performClick();
        // Refusing finishes the splash without starting any activity.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterStartShowsTheAdAndSkippingItGoesHome() throws Exception {
        start(false, 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With consent already given and a launch count of 1 the ad shows first, so next returns
        // null.
        assertNull(next(splash));
        // withText looks for the view labelled Skip inside the ad container.
        View skip = withText(splash.binding.adContainer, "Skip");
        assertNotNull(skip);
        // the ad fills its container
        ShadowLooper.idleMainLooper();
        assertEquals(splash.binding.adContainer.getHeight(), splash.binding.adContainer.getChildAt(0).getHeight());
        skip.performClick();
        // Skipping the ad starts the home screen.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startFetchesTheConfigFromTheResourceServer() throws Exception {
        start(false, 1);
        // The server listens on the port of resource_server_url, so the splash's config request
        // reaches it.
        ResourceServer server = new ResourceServer(Uri.parse(RuntimeEnvironment.getApplication()
                .getString(com.calvinia.face.app.cn.R.string.resource_server_url)).getPort());
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            File downloaded = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config/config_cn.json");
            // The fetched config is written to config/config_cn.json under the files directory;
            // waiting for the file makes sure the values are read after it arrived.
            waitFor(downloaded::exists);
            // the served config turns the rating prompt on at its rate
            assertEquals(30, AppChannel.getInstance().getInt("rateUsRate", 0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void vipStartShowsNoAd() throws Exception {
        start(false, 1);
        VipManager.appContext = RuntimeEnvironment.getApplication();
        // Launch count 1 with consent given is the start that showed the ad above; as a VIP it
        // goes straight to home with an empty ad container.
        VipManager.setVip(true, 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = next(splash);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, splash.binding.adContainer.getChildCount());
    }
}
