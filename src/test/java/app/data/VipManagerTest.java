/*
 * Checks VIP state against a local PayServer on the pay server's port, which holds no purchase
 * until a test records one. The before method resets AppClock.startTime to 0 and calls
 * VipManager.init, whose startup queries set startTime from the server. Each test waits for that
 * before asserting, so those queries cannot change VIP state in the middle of a test. The tests
 * cover restoring a recorded purchase, how expiry compares with server and device time, and a
 * round trip through the purchase cipher.
 */
package app.data;

import modules.kit.network.ErrorDialogConfig;

import android.net.Uri;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.haircut.HairEditActivity;
import com.calvinia.face.app.feature.haircut.HairEditTest;
import com.calvinia.face.app.feature.haircut.HairItem;
import com.calvinia.face.app.feature.home.MainActivity;

import java.nio.charset.StandardCharsets;

import app.util.AppClock;
import app.wxpay.WxBillingManager;
import app.wxpay.WxPrefs;
import local.server.PayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIP state against the local replacement of the pay server: unpaid unless a test records a purchase. */
@RunWith(RobolectricTestRunner.class)
public class VipManagerTest {

    private PayServer server;

    @Before
    public void start() throws Exception {
        server = new PayServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.pay_server_url)).getPort());
        // Reset so that a later startTime above 0 proves this test's init has had its answer.
        AppClock.startTime = 0;
        VipManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        // a request the stop cuts off must not pop up the network error over the next test
        ErrorDialogConfig.getInstance().onNetworkError = null;
        server.stop();
    }


    @Test
    public void restoreFindsTheRecordedPurchaseAndTurnsVipOn() throws Exception {
        waitFor(() -> AppClock.startTime > 0);
        assertFalse(VipManager.isVipOrTrial());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Records a "vip" purchase for this device's user uuid that expires one day (86,400,000
        // ms) from now.
        server.record(WxPrefs.getInstance().getUserUuid(), "vip", System.currentTimeMillis() + 86_400_000L);
        // Queries the purchases again, which now finds the record; VIP turns on once that answer
        // is handled.
        WxBillingManager.Holder.INSTANCE.queryPurchases(activity, true);
        waitFor(VipManager::isVipOrTrial);

        // a pro hair now goes on the face instead of opening the offer
        HairEditTest.useHairItem();
        HairEditActivity editor = Robolectric.buildActivity(HairEditActivity.class, HairEditTest.editorFromAFace()).setup().get();
        waitFor(() -> editor.binding.bottomPanel.listAdapter != null);
        // Item 2 of the list is a pro one, as the next assert checks.
        HairItem pro = editor.binding.bottomPanel.listAdapter.items.get(2);
        assertEquals(1, pro.pro);
        editor.binding.bottomPanel.listAdapter.itemListener.onItemAction(2, pro);
        waitFor(() -> editor.layerCache.get(pro.id) != null);
        // No started activity means the offer screen was not opened.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void expiryCountsFromTheLaterOfServerAndDeviceTime() throws Exception {
        // the start's own queries (server time, purchase records) answer first
        waitFor(() -> AppClock.startTime > 0);
        // Gives the remaining startup answers time to land, so they cannot reset vip between the
        // asserts below.
        Thread.sleep(500);
        long now = System.currentTimeMillis();
        // An expiry one second in the past leaves vip off.
        VipManager.setVip(true, now - 1000);
        assertFalse(VipManager.vip);
        // An expiry of 0 leaves vip on.
        VipManager.setVip(true, 0);
        assertTrue(VipManager.vip);
        VipManager.setVip(true, now + 60_000);
        assertTrue(VipManager.vip);
        // a device clock set back does not extend it: the server's time is later
        AppClock.startTime = now + 120_000;
        // now + 60 s lies before the server time of now + 120 s, so vip goes off.
        VipManager.setVip(true, now + 60_000);
        assertFalse(VipManager.vip);
    }

    @Test
    public void purchaseCipherRoundTrips() throws Exception {
        String json = "{\"deviceCode\":\"d\",\"unionId\":null}";
        // Encrypts the JSON bytes, then Base64-encodes them without line breaks, the form that
        // decrypt takes.
        String sent = android.util.Base64.encodeToString(
                BitmapUtils.encrypt(json.getBytes(StandardCharsets.UTF_8), "KEY_HERE".getBytes(StandardCharsets.UTF_8)),
                android.util.Base64.NO_WRAP);
        assertEquals(json, BitmapUtils.decrypt(sent));
        // Text that is not a cipher gives null rather than an exception.
        assertNull(BitmapUtils.decrypt("not the cipher"));
    }
}
