/*
 * Runs the feedback chat screen. onCreate binds views, wires listeners and the message adapter,
 * makes this activity the shared MessageManager's listener, restarts the manager's "TalkThread"
 * with a StateLoader posted on it, then requests keywords, messages and auto-replies. onResume
 * shows the refund entry when a preference allows it, shows a guide on the first such resume, and
 * requests the unread refund count. The manager is released in onPause when the activity is
 * finishing, and otherwise in onDestroy. The static helpers take the activity as an argument so
 * callbacks can call them.
 */
package com.prilaren.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.res.StringIds;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feedback.ui.AddInputViewTask;
import app.feedback.ui.AskResolveClickListener;
import app.feedback.ui.BackClickListener;
import app.feedback.ui.ClearQuestionClickListener;
import app.feedback.ui.FeedbackActivityCallback;
import app.feedback.ui.HideKeyboardTouchListener;
import app.feedback.ui.LoadMoreRefreshListener;
import app.feedback.ui.OpenRefundFormAction;
import app.feedback.ui.OpenRefundProcessListener;
import app.feedback.ui.OptionClickListener;
import app.feedback.ui.ScrollToLatestListener;
import app.feedback.ui.SendMessageClickListener;
import app.feedback.ui.ShowNetworkErrorTask;
import app.feedback.ui.UnreadCountCallback;
import app.feedback.ui.error.http.HttpClient;
import app.keyboard.KeyboardVisibilityDetector;
import app.feedback.message.AutoReplyCallback;
import app.feedback.message.AutoReplyHandler;
import app.feedback.message.FeedbackConfig;
import app.feedback.message.KeywordListCallback;
import app.feedback.message.ManagerAccessor;
import app.feedback.message.MessageManager;
import app.feedback.message.StateLoader;
import app.support.ImageUploader;
import app.res.IdRes;
import app.res.LayoutRes;

import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.adapter.MessageAdapter;

import java.util.HashMap;
import java.util.List;

public class FeedbackActivity extends Activity {

    public ViewGroup rootView;
    public SwipeRefreshLayout swipeLayout;
    public RecyclerView recyclerView;
    public EditText inputEditText;
    public View sendButton;
    public LinearLayout inputBar;
    public RelativeLayout showQuestionBar;
    public MessageAdapter messageAdapter;
    public RelativeLayout refundEntry;
    public TextView unreadTextView;

    public Toast toast;

    /**
     * Starts true and becomes false in onCreate, so callbacks that arrive before creation or after
     * onDestroy treat the screen as gone.
     */
    public boolean destroyed = true;
    /**
     * Records that onPause already released the manager, so onDestroy does not release it a second
     * time.
     */
    public boolean finishing = false;
    public boolean loaded;
    /** Set when the question of the stored state was already resolved. */
    public boolean questionSolved;
    public boolean loadingMore = false;

    /**
     * Callbacks check this before touching views; it joins the local flag with
     * Activity.isFinishing.
     */
    public boolean isDestroyedOrFinishing() {
        return destroyed || isFinishing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_feedback);
        // Cleared right after the layout is set, so isDestroyedOrFinishing reports the screen as
        // live from here on.
        destroyed = false;

        rootView = (ViewGroup) findViewById(IdRes.root_view);
        swipeLayout = (SwipeRefreshLayout) findViewById(IdRes.swipe_layout);
        recyclerView = (RecyclerView) findViewById(IdRes.recycler_view);
        inputEditText = (EditText) findViewById(IdRes.text_input_view);
        sendButton = findViewById(IdRes.btn_send_msg);
        inputBar = (LinearLayout) findViewById(IdRes.input_bar_area);
        showQuestionBar = (RelativeLayout) findViewById(IdRes.show_question_bar);
        refundEntry = (RelativeLayout) findViewById(IdRes.ll_refund_entry);
        unreadTextView = (TextView) findViewById(IdRes.tv_unread);

        refundEntry.setOnClickListener(new OpenRefundProcessListener(this));
        showQuestionBar.setOnClickListener(new ClearQuestionClickListener(this));
        sendButton.setOnClickListener(new SendMessageClickListener(this));
        findViewById(IdRes.iv_back).setOnClickListener(new BackClickListener(this));
        new KeyboardVisibilityDetector(getWindow().getDecorView(), new ScrollToLatestListener(this));

        // Vertical and not reversed: the first item of the adapter's list sits at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        messageAdapter = new MessageAdapter();
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setOnTouchListener(new HideKeyboardTouchListener(this));

        swipeLayout.setColorSchemeColors(Color.BLACK, Color.GRAY);
        swipeLayout.setOnRefreshListener(new LoadMoreRefreshListener(this));

        // Actions on items inside the list reach this activity through these three adapter fields.
        messageAdapter.openRefundAction = new OpenRefundFormAction(this);
        messageAdapter.optionClickListener = new OptionClickListener(this);
        messageAdapter.askResolveListener = new AskResolveClickListener(this);

        // The manager comes from a process-wide holder, so setting its listener sends its results
        // to this activity instance in place of any earlier one.
        MessageManager.MessageManagerHolder.instance.listener = new FeedbackActivityCallback(this);

        // restart the talk thread and load the question state on it
        MessageManager manager = MessageManager.MessageManagerHolder.instance;
        HandlerThread talkThread = manager.handlerThread;
        // An older thread left by an earlier screen is quit so its looper stops. The new thread
        // must be started before getLooper, which returns null for a thread that is not alive.
        // Since StateLoader is the first post on the new looper, it runs before anything posted to
        // manager.handler later.
        if (talkThread != null) {
            talkThread.quit();
        }
        (manager.handlerThread = new HandlerThread("TalkThread")).start();
        (manager.handler = new Handler(manager.handlerThread.getLooper())).post(new StateLoader(manager));

        // The keyword and auto-reply requests each send only the shared config's appId; the
        // keyword result reaches the manager through a ManagerAccessor.
        FeedbackConfig config = FeedbackConfig.SingletonHolder.instance;
        ManagerAccessor keywordCallback = new ManagerAccessor(manager);
        HashMap<String, String> keywordParams = new HashMap<>(1);
        keywordParams.put("appId", config.appId);
        HttpClient.instance.request("https://feedback-api.example/guest/list/kw", keywordParams,
                new KeywordListCallback(config, keywordCallback));

        MessageManager.MessageManagerHolder.instance.fetchMessage(0L);

        // These locals refer to the same holder instances as manager and config above.
        MessageManager autoReplyManager = MessageManager.MessageManagerHolder.instance;
        FeedbackConfig autoReplyConfig = FeedbackConfig.SingletonHolder.instance;
        AutoReplyHandler autoReplyCallback = new AutoReplyHandler(autoReplyManager);
        HashMap<String, String> autoReplyParams = new HashMap<>(1);
        autoReplyParams.put("appId", autoReplyConfig.appId);
        HttpClient.instance.request("https://feedback-api.example/guest/list/auto/reply", autoReplyParams,
                new AutoReplyCallback(autoReplyConfig, autoReplyCallback));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Set even when onPause already released the manager, so pending callbacks stop touching
        // views.
        destroyed = true;
        if (!finishing) {
            MessageManager.MessageManagerHolder.instance.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here stops the manager from feeding a leaving screen; the finishing flag keeps
        // onDestroy from releasing again.
        if (isFinishing()) {
            finishing = true;
            MessageManager.MessageManagerHolder.instance.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The entry is hidden by default and the guide is shown by default. The guide flag is
        // written false before the guide is posted, so the guide appears only on the first resume
        // that shows the entry.
        SharedPreferences preferences = getSharedPreferences("SP_NAME", MODE_PRIVATE);
        boolean shouldShowEntry = preferences.getBoolean("SHOW_REFUND_ENTRY", false);
        if (shouldShowEntry) {
            // Nothing here hides the entry again, so once shown it stays visible on later resumes.
            refundEntry.setVisibility(View.VISIBLE);
            boolean shouldShowGuide = preferences.getBoolean("SHOW_ENTRY_GUIDE", true);
            if (shouldShowGuide) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("SHOW_ENTRY_GUIDE", false);
                editor.apply();
                // Posted to the entry view, so AddInputViewTask runs later on the UI thread, after
                // this resume pass returns.
                refundEntry.post(new AddInputViewTask(this));
            }
            // The unread count uses the uploader's appId and token, not the feedback config, and
            // is requested again on every resume while the entry is shown.
            ImageUploader uploader = ImageUploader.getInstance();
            UnreadCountCallback unreadCallback = new UnreadCountCallback(this);
            HashMap<String, String> params = new HashMap<>(2);
            params.put("appId", uploader.appId);
            params.put("token", uploader.getToken());
            HttpClient.instance.request("https://feedback-api.example/guest/refund/progress/unreadcount", params,
                    new app.support.UnreadCountCallback(uploader, unreadCallback));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Inserts an ask message after the last support reply that is newer than the
     * last reply recorded in the question state.
     */
    public static void insertAskMessage(FeedbackActivity activity, List<Message> messages) {
        // A null list is left alone; an empty list yields no candidate and stays unchanged.
        if (messages == null) {
            return;
        }

        // Later matches overwrite earlier ones, so index ends at the last qualifying position.
        int index = -1;
        for (int i = 0; i < messages.size(); i++) {
            Message m = messages.get(i);
            // Auto replies, the user's own messages and talk-bout end markers are never
            // candidates.
            if (m.isAutoReply() ||
                    m.isUserMessage() ||
                    m.isTalkBoutEnd()) {
                continue;
            }

            // With no question state, every remaining message qualifies. Example: last reply id
            // 10, with support messages of ids 8, 12 and 15 at positions 1, 3 and 4, gives index
            // 4, so the ask message goes in at position 5.
            QuestionState state = MessageManager.MessageManagerHolder.instance.questionState;
            if (state == null || state.getLastReplyMsgId() < m.getMsgId()) {
                index = i;
            }
        }

        if (index != -1) {
            // Inserting at index + 1 shifts later messages down; when index is the last position,
            // the ask message is appended.
            messages.add(index + 1, Message.createAskMessage());
        }
    }

    public static void hideKeyboard(FeedbackActivity activity, View inputEditText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for the window that holds the given view, found through its
        // window token.
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    public static void refreshOnUiThread(final FeedbackActivity fba) {
        // Posts ShowNetworkErrorTask to the UI thread, so this may be called from a network or
        // talk thread.
        fba.runOnUiThread(new ShowNetworkErrorTask(fba));
    }


    /** The first page of messages could not be loaded: stops the refresh and says so. */
    public static void handleLoadFailed(final FeedbackActivity activity) {
        activity.runOnUiThread(() -> {
            // The check runs on the UI thread when the task executes, because the screen may close
            // between posting and running.
            if (activity.isDestroyedOrFinishing()) return;
            activity.swipeLayout.setRefreshing(false);
            Toast.makeText(activity, StringIds.network_error, Toast.LENGTH_SHORT).show();
        });
    }
}
