/*
 * Robolectric tests that launch the main activity and drive its banner view, then check which
 * activity it starts next and what the shared home-item holder holds. Each test gets a freshly
 * set-up activity with storage permissions granted. Tests that tap an effect item can start a
 * download, so the After step waits until the download client has no running or queued calls,
 * which keeps that traffic inside the test that caused it. The expected item count is seven,
 * matching the items the repository supplies.
 */
package com.calvinia.face.app.feature.home;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvinia.face.app.databinding.HomeViewBanner2Binding;
import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.album.AlbumAddActivity;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.homeview.banner.HomeViewBanner;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeViewBanner2;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;
import com.calvinia.face.app.feature.setting.SettingActivity;

import app.data.HomeCartoonHolder;
import app.data.VipManager;
import app.home.listener.HomeToonRepository;
import app.home.listener.HomeViewCallback;
import app.download.DownloadHelper;
import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: its effect items and where its item, settings and VIP taps lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    ActivityController<MainActivity> controller;
    MainActivity home;
    HomeViewBanner2Binding views;

    @Before
    public void startHome() throws InterruptedException {
        // The permissions are granted before the activity is built, so they are already in place
        // during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        // The cast expects the home view to be the second banner variant, whose binding gives the
        // tests direct access to its views.
        views = ((HomeViewBanner2) home.homeView).binding;
        // Taps closer than a second to the last one are ignored.
        Thread.sleep(1100);
    }

    @After
    public void downloadsEnd() throws InterruptedException {
        // a model download a tap starts fails here without a resource server; it ends in this test
        Dispatcher calls = DownloadHelper.getInstance().httpClient.dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
    }

    /**
     * Sends a real down and up pair to the root view at the view's centre rather than calling
     * performClick, so the touch passes through the window's hit testing. For example, a view at
     * (100, 200) that is 300 by 80 is touched at (250, 240). The up comes 50 ms after the down,
     * and idling the main looper then runs the click work it posted.
     */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheConfigsItemsAndATapOpensTheAlbumForIt() {
        assertEquals(7, views.rvDisplayEffect.getAdapter().getItemCount());
        HomeToonItem first = item(0);

        // The list has laid out its rows during setup, so row 0 already has a view to tap.
        tap(views.rvDisplayEffect.getLayoutManager().findViewByPosition(0));

        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // The tap stores the chosen item in the shared holder and leaves no cartoon group set, and
        // the album screen reads both from there.
        assertEquals(first, HomeCartoonHolder.INSTANCE.homeItem);
        assertNull(HomeCartoonHolder.INSTANCE.cartoonGroup);
    }

    @Test
    public void theLoopBannerShowsTheSameItems() {
        HomeViewBanner banner = new HomeViewBanner(home) {};
        // The banner is fed the same repository list the home screen shows, so both should report
        // seven items.
        banner.setData(HomeToonRepository.getInstance().toonItems, new HomeViewCallback(home));
        assertEquals(7, banner.binding.recyclerFirst.getAdapter().getItemCount());
    }

    @SuppressWarnings("unchecked")
    HomeToonItem item(int position) {
        return ((BaseAdapter<HomeToonItem>) views.rvDisplayEffect.getAdapter()).items.get(position);
    }

    @Test
    public void thePlusButtonOpensTheAddAlbum() {
        tap(views.ivAdd);
        assertEquals(AlbumAddActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The plus button stores a home item with type -1 rather than one of the effect items.
        assertEquals(-1, HomeCartoonHolder.INSTANCE.homeItem.type);
    }

    @Test
    public void settingsAndVipButtonsOpenTheirScreens() throws InterruptedException {
        views.btnSetting.performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A second wait of over a second, because the VIP click would otherwise fall within the
        // tap gap of the settings click and be ignored.
        Thread.sleep(1100);
        views.ivHomeVip.performClick();
        Intent purchase = shadowOf(home).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
    }

    @Test
    public void aVipSeesNoVipButtonWhenTheHomeShowsAgain() {
        // as the splash's start-up leaves it
        VipManager.appContext = RuntimeEnvironment.getApplication();
        try {
            // Checks the non-VIP state first and then the VIP one. The pause and resume make the
            // home screen read the VIP state again, and the button is expected to be invisible
            // only for a VIP.
            for (boolean vip : new boolean[] {false, true}) {
                VipManager.setVip(vip, 0);
                controller.pause().resume();
                assertEquals(vip ? View.INVISIBLE : View.VISIBLE, views.ivHomeVip.getVisibility());
            }
        } finally {
            // Restores non-VIP in finally so that later tests start without VIP, even after a
            // failure.
            VipManager.setVip(false, 0);
        }
    }
}
