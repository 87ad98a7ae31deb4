/*
 * Runs the purchase screen against a local PayServer listening on the port of the configured pay
 * server URL. The test checks that the goods and banner lists fill from that server and that
 * buying fails because WeChat is not installed. It also checks that restoring ends in a dialog and
 * leaves the user without VIP. VipManager is initialised before each test, and the after hook
 * drops the network-error callback before it stops the server.
 */
package com.calvinia.face.app.feature.purchase;

import modules.kit.network.ErrorDialogConfig;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.calvinia.face.app.cn.R;

import app.data.VipManager;
import local.server.PayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The VIP offer against the local replacement of the pay server, which sells nothing. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    private PayServer server;

    @Before
    public void start() throws Exception {
        // The port is taken from the pay_server_url string, so the app's own requests reach this
        // local server.
        server = new PayServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.pay_server_url)).getPort());
        VipManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        // a request the stop cuts off must not pop up the network error over the next test
        ErrorDialogConfig.getInstance().onNetworkError = null;
        server.stop();
    }

    @Test
    public void offerShowsBannersAndServerPricesAndBuyingNeedsWechat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseActivity.class).putExtra("source", 1);
        PurchaseActivity offer = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        // Both lists fill asynchronously once the server answers: three goods and two banners is
        // what the local server returns.
        waitFor(() -> offer.goodsList.getChildCount() == 3 && offer.bannerList.getChildCount() == 2);
        // The first goods row shows the item's name, two spaces and the price the server sent.
        assertEquals("vip_forever  ¥198.0", ((TextView) offer.goodsList.getChildAt(0)).getText().toString());

        offer.findViewById(R.id.tv_buy).performClick();
        waitFor(() -> offer.getString(R.string.un_install_wechat).equals(ShadowToast.getTextOfLatestToast()));

        offer.findViewById(R.id.tv_restore).performClick();
        // Restore first shows a LoadingDialog, so the wait goes on until a different dialog is
        // showing, which carries the restore's answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof app.dialog.LoadingDialog));
        // The local server sells nothing, so after the restore the user is neither VIP nor on
        // trial and the offer has no VIP items.
        assertFalse(VipManager.isVipOrTrial());
        assertTrue(!offer.hasVipItems);
    }
}
