/*
 * Tests the refund flow in two ways. The first goes from a chat reply's refund link to the refund
 * form, through its checks, two picked pictures and a confirmed submit, to the refund progress
 * list. The second files a refund straight through HttpClient and has the local FeedbackServer
 * decide it; the reply markup must then render as spans and offer a new refund. The chat helpers
 * come from FeedbackActivityTest, and views are found in the shown windows through Views and
 * withText. Clicks go through tap(), which waits past the form's one-second tap guard, so each tap
 * costs over a second.
 */
package com.prilaren.feedback;

import modules.kit.network.ErrorDialogConfig;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvinia.face.app.cn.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.feedback.ui.error.ErrorCode;
import app.feedback.ui.error.http.HttpCallback;
import app.feedback.ui.error.http.HttpClient;
import ads.core.AppInitHelper;
import app.support.ImageUploader;
import c.a.a.b.g.h_2;

import com.calvinia.face.app.Views;

import local.server.FeedbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static com.calvinia.face.app.Views.withText;
import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The refund form and the refund progress against the local replacement of the feedback server. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    private FeedbackServer server;

    @Before
    public void startServer() throws Exception {
        server = new FeedbackServer(Uri.parse(RuntimeEnvironment.getApplication()
                .getString(R.string.feedback_server_url)).getPort());
        // Both storage permissions are granted up front so that picking a picture does not stop at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // a request the stop cuts off must not pop up the network error over the next test
        ErrorDialogConfig.getInstance().onNetworkError = null;
        server.stop();
    }

    static View refundLink(FeedbackActivity chat) {
        // Returns the first shown view with the tv_refund id in the chat list, or null while no
        // reply with the link is shown.
        return Views.find(chat.recyclerView, v -> v.getId() == R.id.tv_refund && v.isShown());
    }

    /**
     * Counts the shown views with the tv_refund_again id in the whole tree. The view itself adds
     * one or zero, then each child adds its own count. For example, a tree holding one shown and
     * one hidden such view gives 1.
     */
    static int shownRefundAgain(View view) {
        int count = view.getId() == R.id.tv_refund_again && view.isShown() ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += shownRefundAgain(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    /** The form ignores taps less than a second apart. */
    static void tap(View view) throws InterruptedException {
        // 1100 ms stays above the one-second gap, so back-to-back taps are never dropped.
        Thread.sleep(1100);
        view.performClick();
    }

    static void pickPicture(RefundFormActivity form, int index) throws Exception {
        tap(form.detailsEmptyButton);
        // The add-picture button must ask for a picker through an ACTION_GET_CONTENT intent
        // started for a result, and the test then plays the picker.
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Uri picture = Uri.parse("content://media/picked/" + index);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // The 16 by 16 PNG has a red part of 40 times the index, so picture 1 (40) and picture 2
        // (80) differ. It is registered at a content URI for the form to read.
        bitmap.eraseColor(Color.rgb(40 * index, 90, 160));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        int before = form.dealPicsByTag.size();
        // The picked URI comes back as the result's data. The form may count the picture only
        // after this call returns, hence the wait for dealPicsByTag to grow by one.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
        waitFor(() -> form.dealPicsByTag.size() == before + 1);
    }

    @Test
    public void refundIsRefusedIncompleteThenSubmittedAndListed() throws Exception {
        // from the chat: the start's channel setup (the CN version) shows the refund link of a reply
        Context context = RuntimeEnvironment.getApplication();
        h_2.Q(context, AppInitHelper.buildAdConfig(context));
        FeedbackActivity chat = FeedbackActivityTest.open();
        FeedbackActivityTest.send(chat, "hello there");
        waitFor(() -> withText(chat.recyclerView, "Payment made but VIP not unlocked") != null);
        View option = withText(chat.recyclerView, "Payment made but VIP not unlocked");
        while (!option.hasOnClickListeners()) option = (View) option.getParent();
        option.performClick();
        // The reply to the chosen option carries the refund link, shown after a delay.
        waitFor(() -> refundLink(chat) != null);
        // the chat's messages share the screen
        assertTrue(chat.recyclerView.getChildCount() >= 4);
        tap(refundLink(chat));
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(RefundFormActivity.class.getName(), open.getComponent().getClassName());

        RefundFormActivity form = Robolectric.buildActivity(RefundFormActivity.class, open).setup().get();
        // Runs pending main-thread work so that the form has been measured before its widths are
        // checked.
        ShadowLooper.idleMainLooper();
        // the add-picture boxes take their share of the row
        assertTrue(form.evidenceEmptyButton.getWidth() > 0 && form.detailsEmptyButton.getWidth() > 0);
        tap(form.submitButton);
        // Submitting the empty form shows the reminder to pick a reason.
        assertEquals(View.VISIBLE, form.remindReasonText.getVisibility());

        tap(form.reasonBar);
        // Tapping the reason bar opens a menu that fills in later, so the test waits for its first
        // entry.
        waitFor(() -> withText(form.reasonMenuList, "重复扣款") != null);
        // all three reasons stand one under the other in the opened menu
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        for (String each : new String[] {"重复扣款", "付款后未能成功解锁VIP资源", "其他原因"}) {
            assertTrue(each, withText(form.reasonMenuList, each).getHeight() > 0);
        }
        View reason = withText(form.reasonMenuList, "重复扣款");
        while (!reason.hasOnClickListeners()) reason = (View) reason.getParent();
        tap(reason);
        form.detailsEditText.setText("Paid twice for the same month of VIP");
        form.orderNumEdit.setText("4200001234");
        form.refundNumEdit.setText("12.00");
        form.wxNumEdit.setText("wx_user");
        // Two pictures go into the details row, each through the picker and each awaited in
        // dealPicsByTag.
        pickPicture(form, 1);
        pickPicture(form, 2);
        // The picks alone do not start a submit.
        assertFalse(form.submitting);
        // a row takes three pictures, and its count says so
        assertEquals("2/3", form.orderDetailsNumText.getText().toString());

        // The form marks submit ready once it has checked the fields and pictures.
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return form.submitButton.isSelected();
        });
        tap(form.submitButton);
        // A valid submit asks for confirmation with the ask_2_sure text, and only that
        // confirmation starts the progress screen.
        waitFor(() -> withText(form.rootView, form.getString(R.string.ask_2_sure)) != null);
        tap(withText(form.rootView, form.getString(R.string.ask_2_sure)));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(RefundProcessActivity.class.getName(), next.getComponent().getClassName());

        // The progress screen is built from the intent the form started and must list the order by
        // its number.
        RefundProcessActivity process = Robolectric.buildActivity(RefundProcessActivity.class, next).setup().get();
        waitFor(() -> withText(process.getWindow().getDecorView(), "4200001234") != null);
        // the shown list frees the screen for the next reload
        assertFalse(process.networkBusy);
    }

    @Test
    public void refusedRefundShowsItsMarkupAndOffersRefundAgain() throws Exception {
        // Files an order straight to the refund endpoint with the uploader's token, bypassing the
        // form, so that the server holds an order to decide.
        HashMap<String, Object> order = new HashMap<>();
        order.put("token", ImageUploader.getInstance().getToken());
        order.put("wxorderNum", "4200005678");
        order.put("wxorderMoney", 6.5f);
        order.put("refundReason", "其他原因");
        order.put("refundReasonDetail", "The effect never finished loading");
        order.put("wxid", "wx_user");
        order.put("dealPics", Collections.singletonList("http://localhost/files/1-a.png"));
        AtomicBoolean filed = new AtomicBoolean();
        HttpClient.post("https://support.example/guest/c/refund/order", order, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                filed.set(true);
            }

            @Override
            public void onError(ErrorCode code, String msg) {
            }
        });
        // The decisions below need the order to exist on the server, so the test waits for
        // onSuccess.
        waitFor(filed::get);
        Context context = RuntimeEnvironment.getApplication();
        // Two decisions for the same order are recorded in turn. The second has a title built from
        // text_refuse_refund plus "_other" and content in the server's markup.
        server.decide("4200005678", 0, "In review", "We are checking the order");
        server.decide("4200005678", 2, context.getString(R.string.text_refuse_refund) + "_other",
                "Reason:<br/><b>no payment found<b/> then <#ff0000>write to<#ff0000/> <b>us<b/>");

        RefundProcessActivity process = Robolectric.buildActivity(RefundProcessActivity.class).setup().get();
        // The shown text is the rendered markup: "<br/>" became a newline and the tags were
        // dropped, leaving "Reason:\nno payment found then write to us".
        waitFor(() -> withText(process.getWindow().getDecorView(), "Reason:\nno payment found then write to us") != null);
        Spanned content = (Spanned) ((TextView) withText(process.getWindow().getDecorView(),
                "Reason:\nno payment found then write to us")).getText();
        // The first bold span covers exactly the text between the first "<b>" and its "<b/>".
        StyleSpan bold = content.getSpans(0, content.length(), StyleSpan.class)[0];
        assertEquals("no payment found", content.subSequence(content.getSpanStart(bold), content.getSpanEnd(bold)).toString());
        // "<#ff0000>" and its closing tag become a ForegroundColorSpan in pure red around "write
        // to".
        ForegroundColorSpan red = content.getSpans(0, content.length(), ForegroundColorSpan.class)[0];
        assertEquals("write to", content.subSequence(content.getSpanStart(red), content.getSpanEnd(red)).toString());
        assertEquals(Color.RED, red.getForegroundColor());
        // each marked piece keeps its own span, also after a coloured one
        StyleSpan second = content.getSpans(0, content.length(), StyleSpan.class)[1];
        assertEquals("us", content.subSequence(content.getSpanStart(second), content.getSpanEnd(second)).toString());

        View again = Views.find(process.getWindow().getDecorView(), v -> v.getId() == R.id.tv_refund_again && v.isShown());
        // only the refusal offers to refund again
        assertEquals(1, shownRefundAgain(process.getWindow().getDecorView()));
        tap(again);
        // The retry is started for a result and carries a FROM_TYPE extra of 1.
        Intent retry = shadowOf(process).getNextStartedActivityForResult().intent;
        assertEquals(1, retry.getIntExtra("FROM_TYPE", 0));
        RefundFormActivity form = Robolectric.buildActivity(RefundFormActivity.class, retry).setup().get();
        // The new form fills in the refused order's number and reason after it opens, so the test
        // waits for the number before checking the reason.
        waitFor(() -> "4200005678".equals(form.orderNumEdit.getText().toString()));
        assertEquals("其他原因", form.refundReasonText.getText().toString());
    }
}
