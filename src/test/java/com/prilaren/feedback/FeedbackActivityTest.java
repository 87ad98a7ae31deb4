/*
 * Drives the feedback chat screen against a local FeedbackServer listening on the port of the
 * feedback_server_url string. open() resets the process-wide MessageManager and waits until the
 * chat is ready. send() types and taps send, then waits for the stored message. reopen() releases
 * the manager and builds a fresh activity, so the tests can check what survives a reload.
 * RefundTest reuses these helpers, and the cleanup clears the network error hook before stopping
 * the server.
 */
package com.prilaren.feedback;

import modules.kit.network.ErrorDialogConfig;

import android.net.Uri;
import android.view.View;

import app.album.facerecognition.callbacks.ResultHelper;
import app.dialog.ConfirmDialog2;
import app.feedback.message.MessageManager;
import app.feedback.ui.error.ErrorCode;
import app.feedback.ui.error.http.HttpCallback;
import app.feedback.ui.error.http.HttpClient;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.home.MainActivity;
import com.prilaren.feedback.message.Message;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import local.server.FeedbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.calvinia.face.app.Views.withText;
import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The feedback chat against the local replacement of the feedback server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackServer server;

    @Before
    public void startServer() throws Exception {
        // Only the port of the configured URL is used, so the app's requests to that address reach
        // this server.
        server = new FeedbackServer(Uri.parse(RuntimeEnvironment.getApplication()
                .getString(R.string.feedback_server_url)).getPort());
    }

    @After
    public void stopServer() {
        // a request the stop cuts off must not pop up the network error over the next test
        ErrorDialogConfig.getInstance().onNetworkError = null;
        server.stop();
    }


    /**
     * Scans the adapter's messages in order and returns the first whose content equals the text,
     * or null if none does. Calling equals on the argument keeps a message with null content from
     * throwing.
     */
    static Message find(FeedbackActivity activity, String content) {
        for (Message message : activity.messageAdapter.messages) {
            if (content.equals(message.content)) return message;
        }
        return null;
    }

    static FeedbackActivity open() throws InterruptedException {
        // the chat manager outlives a test's app: a test starts as a fresh install does
        MessageManager fresh = MessageManager.MessageManagerHolder.instance;
        // The fields below are reset after release so that each test starts without the question
        // state, reply position, replies or refund map a previous test left in the singleton.
        fresh.release();
        fresh.questionState = null;
        fresh.replyIndex = 0;
        fresh.autoReplyResponse = null;
        fresh.keywordReplies = null;
        fresh.withRefundMap.clear();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // the chat shows its input bar once its automatic replies came, and has its question state
        // and keywords, before the first message
        MessageManager manager = MessageManager.MessageManagerHolder.instance;
        waitFor(() -> activity.inputBar.getVisibility() == View.VISIBLE && manager.questionState != null
                && manager.keywords != null);
        return activity;
    }

    /** The chat opened again: it shows what the server and the store hold. */
    static FeedbackActivity reopen() {
        // Unlike open(), this keeps the manager's question state and keywords and waits for
        // nothing. Callers wait for the messages they expect.
        MessageManager.MessageManagerHolder.instance.release();
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    static void send(FeedbackActivity activity, String text) throws InterruptedException {
        activity.inputEditText.setText(text);
        activity.sendButton.performClick();
        // Being shown locally is not enough: the tests go on only once the sent message carries a
        // positive msgId.
        waitFor(() -> find(activity, text) != null && find(activity, text).msgId > 0);
    }

    @Test
    public void sentMessageComesBackAfterReloadWithAutoReplies() throws Exception {
        FeedbackActivity activity = open();
        send(activity, "hello there");
        // no keyword: the automatic replies follow the message
        waitFor(() -> find(activity, "Hello, please tell us what went wrong.") != null);

        FeedbackActivity reloaded = reopen();
        waitFor(() -> find(reloaded, "hello there") != null);
    }

    @Test
    public void keywordBringsKeywordReply() throws Exception {
        FeedbackActivity activity = open();
        send(activity, "how do I get a refund");
        waitFor(() -> find(activity, "To ask for a refund, open the refund entry below and fill in the form.") != null);
        assertEquals(Message.ReplyType.REPLY_KEYWORD,
                find(activity, "To ask for a refund, open the refund entry below and fill in the form.").msgTypeFlag);
    }

    @Test
    public void pickedOptionIsRecordedAndResolvedEndsBout() throws Exception {
        FeedbackActivity activity = open();
        send(activity, "hello there");
        waitFor(() -> withText(activity.recyclerView, "Payment made but VIP not unlocked") != null);
        View option = withText(activity.recyclerView, "Payment made but VIP not unlocked");
        while (!option.hasOnClickListeners()) option = (View) option.getParent();
        option.performClick();
        waitFor(() -> find(activity, "Payment made but VIP not unlocked") != null
                && find(activity, "Payment made but VIP not unlocked").msgId > 0);

        // Answers the resolve question with true before the chat is reloaded.
        activity.messageAdapter.askResolveListener.onClick(true);
        FeedbackActivity reloaded = reopen();
        waitFor(() -> find(reloaded, "Payment made but VIP not unlocked") != null);
        // After the reload, the picked option still carries the question id "q1".
        assertEquals("q1", find(reloaded, "Payment made but VIP not unlocked").qid);
        waitFor(() -> reloaded.messageAdapter.messages.stream().anyMatch(Message::isTalkBoutEnd));
        // a resolved question starts the automatic replies again on the next visit
        waitFor(() -> find(reloaded, "Hello, please tell us what went wrong.") != null);
    }

    @Test
    public void networkErrorOffersFeedback() throws Exception {
        // no resource server runs: the start's config fetch fails and the app offers feedback
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty callback is enough, since the test only needs the start-up work to run and
        // fail.
        ResultHelper.initAndRun(() -> { });
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2 && ShadowDialog.getLatestDialog().isShowing());
        ((ConfirmDialog2) ShadowDialog.getLatestDialog()).binding.positiveButton.performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorEnvelopeReachesOnError() throws Exception {
        // The callback may run on another thread, so the code it reports is handed over through an
        // AtomicReference and polled.
        AtomicReference<ErrorCode> error = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", "t");
        // Only a token is sent with the send-message request, and the test expects onError with
        // ParameterConstructError rather than onSuccess.
        HttpClient.post("https://support.example/guest/message/send", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(ErrorCode code, String msg) {
                error.set(code);
            }
        });
        waitFor(() -> error.get() != null);
        assertEquals(ErrorCode.ParameterConstructError, error.get());
    }
}
