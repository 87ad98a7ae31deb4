/*
 * Runs the settings screen against a local PayServer and, for the photo deletion test, a local
 * CartoonServer, each on the port taken from the app's server URL string. Each test opens an entry
 * through onItemClick after the one-second tap guard. It then follows the dialogs that entry shows
 * and the state it changes: VIP status in VipManager, the stored union id in WxPrefs, a PDF
 * written to the documents folder, and the cleaner's pending paths. A fresh activity is built
 * before each test, and the after hook clears the network-error callback before it stops the pay
 * server.
 */
package com.calvinia.face.app.feature.setting;

import modules.kit.network.ErrorDialogConfig;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.calvinia.face.app.cn.R;
import com.prilaren.feedback.FeedbackActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import app.data.VipManager;
import app.config.SpManager;
import app.server.CartoonCallbackHelper;
import app.server.CartoonServerApi;
import app.ui.dialog.ActionDialog;
import app.ui.dialog.CovertInputDialog;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.ReviewDialog;
import app.wxpay.WxPrefs;
import local.server.CartoonServer;
import local.server.PayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen's entries against the local replacement of the pay server. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private PayServer server;
    /**
     * Replaced in the deletion test by a newly built activity, so open then acts on that newer
     * screen.
     */
    private SettingActivity settings;

    @Before
    public void start() throws Exception {
        server = new PayServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.pay_server_url)).getPort());
        VipManager.init(RuntimeEnvironment.getApplication());
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void stop() {
        // a request the stop cuts off must not pop up the network error over the next test
        ErrorDialogConfig.getInstance().onNetworkError = null;
        server.stop();
    }

    /**
     * Calls the screen's item handler directly with one of SettingActivity's ITEM constants
     * instead of tapping a row.
     */
    void open(int item) throws InterruptedException {
        // Taps closer than a second to the last one are ignored.
        Thread.sleep(1100);
        settings.onItemClick(item);
    }

    /**
     * Types the code into the dialog and presses confirm; the dialog's error text shows any
     * rejection.
     */
    static void confirm(CovertInputDialog dialog, String code) {
        dialog.binding.editText.setText(code);
        dialog.binding.confirmButton.performClick();
    }

    @Test
    public void giftCodesAreCheckedByTheServerAndAGoodOneMakesVip() throws Exception {
        // The settings list shows eight entries.
        assertEquals(8, settings.binding.recyclerView.getAdapter().getItemCount());
        open(SettingActivity.ITEM_GIFT_CODE);
        CovertInputDialog dialog = (CovertInputDialog) ShadowDialog.getLatestDialog();

        // An empty code is rejected at once, with no request; an unknown code is rejected by the
        // server, so that message has to be waited for.
        confirm(dialog, "");
        assertEquals("兑换码不能为空", dialog.binding.errorText.getText().toString());
        confirm(dialog, "NO-SUCH-CODE");
        waitFor(() -> "无效兑换码，请重新输入".equals(dialog.binding.errorText.getText().toString()));

        // Registers the code with the local server. Redeeming it closes the input dialog, shows a
        // success message and, asynchronously, makes the user VIP.
        server.gift("GIFT-2026");
        confirm(dialog, "GIFT-2026");
        waitFor(() -> !dialog.isShowing() && ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertEquals(settings.getString(R.string.exchange_success), ((MessageDialog) ShadowDialog.getLatestDialog()).title);
        waitFor(VipManager::isVipOrTrial);

        // Redeeming the same code a second time gets the already-used message, so the server keeps
        // track of codes it has redeemed.
        open(SettingActivity.ITEM_GIFT_CODE);
        CovertInputDialog again = (CovertInputDialog) ShadowDialog.getLatestDialog();
        confirm(again, "GIFT-2026");
        waitFor(() -> "兑换码已被兑换，请重新输入".equals(again.binding.errorText.getText().toString()));
    }

    @Test
    public void cancellingTheAccountAsksTwiceThenUnbindsItOnTheServer() throws Exception {
        // A saved union id gives the cancel an account to unbind.
        WxPrefs.getInstance().saveWeixinUnionId("union-1");
        open(SettingActivity.ITEM_CANCEL_ACCOUNT);
        MessageDialog first = (MessageDialog) ShadowDialog.getLatestDialog();
        first.binding.positiveButton.performClick();
        assertFalse(first.isShowing());
        // Confirming the first dialog only opens a second one; the union id stays until that
        // second dialog is confirmed too.
        MessageDialog second = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.are_you_sure_cancel_account), second.title);
        assertEquals("union-1", WxPrefs.getInstance().getWeixinUnionId());

        second.binding.positiveButton.performClick();
        // The server unbinds the account and the app clears the stored union id.
        waitFor(() -> WxPrefs.getInstance().getWeixinUnionId().isEmpty());
        // the screen says the answer: done, and with the server gone the network error
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return settings.getString(R.string.account_cancelled).equals(ShadowToast.getTextOfLatestToast());
        });
        // With the server stopped, the same two confirmations end in the network error toast
        // instead of the cancelled one.
        server.stop();
        open(SettingActivity.ITEM_CANCEL_ACCOUNT);
        ((MessageDialog) ShadowDialog.getLatestDialog()).binding.positiveButton.performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).binding.positiveButton.performClick();
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return settings.getString(R.string.network_error_retry).equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void agreementsOpenAsWebPagesAndSaveAsPdf() throws Exception {
        open(SettingActivity.ITEM_AGREEMENTS);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingAgreementItemActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started intents, so the recorded intent is used to build the
        // agreements activity by hand; the same is done for the web page below.
        SettingAgreementItemActivity agreements = Robolectric.buildActivity(SettingAgreementItemActivity.class, intent).setup().get();

        agreements.findViewById(R.id.tv_privacy_policy).performClick();
        Intent page = shadowOf(agreements).getNextStartedActivity();
        WebDetailActivity web = Robolectric.buildActivity(WebDetailActivity.class, page).setup().get();
        // The privacy policy loads from the bundled assets as an android_asset file URL.
        assertEquals("file:///android_asset/doc/privacy_policy.html", shadowOf((WebView) web.webView).getLastLoadedUrl());

        // The PDF goes to external storage, so the storage permissions are granted before the
        // save.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        agreements.findViewById(R.id.tv_save_user_agreement).performClick();
        File documents = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOCUMENTS);
        // The filter matches a file whose name contains the user agreement title and ends in .pdf.
        // Exactly one must exist, and it must be byte for byte the bundled asset.
        File[] saved = documents.listFiles((dir, name) -> name.contains("用户协议") && name.endsWith(".pdf"));
        assertEquals(1, saved.length);
        try (InputStream asset = agreements.getAssets().open("doc/user_agreement.pdf")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(saved[0].toPath()));
        }
    }

    @Test
    public void loginRatingRestoreAndFeedbackEntriesHandOn() throws Exception {
        open(SettingActivity.ITEM_WECHAT_LOGIN);
        ShadowLooper.idleMainLooper();
        // Login through WeChat ends in the not-installed toast, because WeChat is absent here.
        assertEquals(settings.getString(R.string.un_install_wechat), ShadowToast.getTextOfLatestToast());

        open(SettingActivity.ITEM_RATE);
        ReviewDialog review = (ReviewDialog) ShadowDialog.getLatestDialog();
        review.ratingBar.setRating(3f);
        // The rating listener is called directly, not through a button; a 3-star rating closes the
        // dialog and leaves the thanks toast.
        review.listener.onRate(review);
        ShadowLooper.idleMainLooper();
        assertFalse(review.isShowing());
        assertEquals(settings.getString(R.string.Review_received), ShadowToast.getTextOfLatestToast());

        // Records a VIP purchase for this user's uuid on the local server, so the restore entry
        // finds it and makes the user VIP.
        server.record(WxPrefs.getInstance().getUserUuid(), "vip", 0);
        open(SettingActivity.ITEM_RESTORE);
        waitFor(VipManager::isVipOrTrial);

        open(SettingActivity.ITEM_FEEDBACK);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingUploadedPhotosSendsTheirPathsToTheServer() throws Exception {
        // The cartoon server's port comes from cartoon_server_url, like the pay server's.
        CartoonServer cartoon = new CartoonServer(Uri.parse(settings.getString(R.string.cartoon_server_url)).getPort());
        try {
            File photo = new File(settings.getCacheDir(), "upload.jpg");
            try (InputStream in = settings.getAssets().open("demo/cartoon_demo1.jpg")) {
                Files.write(photo.toPath(), in.readAllBytes());
            }
            // A one-element array lets the anonymous listener hand the uploaded URL back to the
            // test thread.
            String[] uploaded = new String[1];
            CartoonServerApi.ServerHolder.INSTANCE.upload(photo.getPath(), new CartoonServerApi.UploadListener() {
                @Override
                public void uploadSuccess(String url) {
                    uploaded[0] = url;
                }

                @Override
                public void onError() {
                }
            });
            waitFor(() -> uploaded[0] != null);
            // Cleaning the uploaded URL puts it into pendingPaths; the wait confirms it has been
            // queued.
            CartoonCallbackHelper.CacheCleaner.clean(uploaded[0]);
            waitFor(() -> CartoonCallbackHelper.CacheCleaner.pendingPaths.contains(uploaded[0]));
            // With deletePhotos set to 1, a newly built settings screen shows the deletion hint,
            // so the activity is built again after writing the flag.
            SpManager.getInstance().getDefault().putInt("deletePhotos", 1);
            settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals(View.VISIBLE, settings.binding.deletePhotosHint.getVisibility());

            open(SettingActivity.ITEM_DELETE_PHOTOS);
            ActionDialog confirm = (ActionDialog) ShadowDialog.getLatestDialog();
            ShadowLooper.idleMainLooper();
            // the confirmation keeps its layout's width, so its two buttons can be tapped
            assertTrue(confirm.binding.appUITextView3.getWidth() > 0 && confirm.binding.appUITextView2.getWidth() > 0);
            // appUITextView2 confirms. The pending paths are sent to the server, which then holds
            // no files, and the pending set is emptied and the hint is hidden.
            confirm.binding.appUITextView2.performClick();
            waitFor(() -> cartoon.deleted().contains(uploaded[0]) && cartoon.files().isEmpty());
            assertTrue(CartoonCallbackHelper.CacheCleaner.pendingPaths.isEmpty());
            assertEquals(View.GONE, settings.binding.deletePhotosHint.getVisibility());
        } finally {
            // The cartoon server is stopped even when an assertion fails, so its port is free
            // again.
            cartoon.stop();
        }
    }
}
