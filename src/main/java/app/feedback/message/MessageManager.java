/*
 * Runs the feedback chat from one shared instance. It sends user messages, picks and sends
 * auto-replies and the question options, fetches messages by id, and starts a new bout, each
 * through an HTTP post whose callback leads back here. Results reach the screen through listener,
 * which is cast to FeedbackActivityCallback; list changes run on the activity's UI thread and are
 * skipped once it is finishing. questionState and replyIndex carry the conversation step, and
 * release saves them through the worker handler before quitting its thread.
 */
package app.feedback.message;

import app.talk.callback.ReplyLoadCallback;
import android.os.Handler;
import android.os.HandlerThread;
import androidx.annotation.Nullable;
import app.feedback.ui.AddMessageTask;
import app.feedback.ui.FeedbackActivityCallback;
import app.feedback.ui.HideFooterTask;
import app.feedback.ui.LoadMessagesTask;
import app.feedback.ui.MergeMessagesTask;
import app.feedback.ui.error.http.HttpClient;
import app.feedback.message.BoutEndListener;
import app.feedback.message.MessageLoadListener;
import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.http.response.AppAutoReply;
import com.prilaren.feedback.http.response.AutoReplyResponse;
import com.prilaren.feedback.http.response.KeywordReply;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.QuestionState;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.litepal.crud.DataSupport;

/**
 * 消息管理类
 */
public class MessageManager {

    /**
     * The instance is created when this holder is first touched, and JVM class initialization
     * makes that creation happen once.
     */
    public static class MessageManagerHolder {
        public static final MessageManager instance = new MessageManager();
    }

    private MessageManager() {
    }

    /**
     * 消息展示点
     */
    /** The chat screen, told when its list must be shown again or reloaded from the server. */
    public interface ReplyListener {
        /**
         * Called here when there is no auto-reply data or option to show, so the screen just
         * redraws what it already has.
         */
        void refreshMessages();

        /**
         * Called after a failed send or bout-end request, so the screen replaces its list with the
         * server's copy.
         */
        void reloadMessages();
    }

    //存放关键词列表
    public List<String> keywords;

    //加载线程
    public HandlerThread handlerThread;
    /**
     * StateLoader posts SaveStateTask to this handler, and release posts the state save and the
     * thread quit to it; both fields are null after release.
     */
    public Handler handler;

    //当前步骤
    public QuestionState questionState;
    //上次回复序号
    public int replyIndex;

    //自动回复信息
    @Nullable
    public AutoReplyResponse autoReplyResponse;
    /**
     * Keyword replies waiting to be shown. showAutoReplies reads and clears them inside
     * synchronized (this).
     */
    public LinkedList<KeywordReply> keywordReplies;

    //消息展示点
    public ReplyListener listener;

    //待展示消息
    public LinkedList<Message> pendingMessages = new LinkedList<>();

    /**
     * Maps message ids to whether they carry a refund option; fetchMessage copies a true entry
     * onto each matching loaded message.
     */
    public Map<Long, Boolean> withRefundMap = new HashMap<Long, Boolean>();


    /**
     * Detaches the screen and clears the in-memory lists at once, then hands saving to the worker.
     * The state save is posted before the quit, and the handler runs its queue in order, so the
     * state is written before the thread stops.
     */
    public void release() {
        listener = null;

        pendingMessages.clear();
        keywords = null;

        // The handler and thread are captured in locals and the fields cleared first. A later call
        // then sees no worker, while the posted tasks still use the old ones.
        final Handler workerHandler = handler;
        final HandlerThread workerThread = handlerThread;

        handler = null;
        handlerThread = null;

        // With no worker nothing is saved, for example when release runs before any handler was
        // set.
        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Old rows are deleted before the current state is saved, for StateLoader to read
                // back later with findLast.
                DataSupport.deleteAll(QuestionState.class);
                if (questionState != null) {
                    questionState.clearSavedState();
                    // replyIndex is stored so the next session's StateLoader resumes the
                    // auto-reply sequence where this one stopped.
                    questionState.setLastReplyIndex(replyIndex);
                    questionState.save();
                }
            }
        });
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (workerThread != null) {
                    workerThread.quit();
                }
            }
        });
    }

    /**
     * Chooses what the bot says next. Pending keyword replies win and are shown as they are;
     * otherwise the next canned reply is taken from replyIndex. Without any auto-reply data, the
     * screen only refreshes.
     */
    public void showAutoReplies() {
        // A reply set flagged by autoReplaysIsNull, a null list or an empty list all end here with
        // a plain refresh.
        if (autoReplyResponse == null || autoReplyResponse.autoReplaysIsNull()) {
            if (listener != null) {
                ((FeedbackActivityCallback) listener).refreshMessages();
            }
            return;
        }
        List<AppAutoReply> autoReplyMessages = autoReplyResponse.autoReplys;
        if (autoReplyMessages == null || autoReplyMessages.size() == 0) {
            if (listener != null) {
                ((FeedbackActivityCallback) listener).refreshMessages();
            }
            return;
        }
        List<Message> messages = null;
        //是否展示关键词回复消息
        synchronized (this) {
            // The pending queue is turned into messages and always emptied in finally, so the same
            // keyword replies are never shown twice. If building any one fails, none of them are
            // shown and the canned-reply path runs instead.
            if (keywordReplies != null && keywordReplies.size() != 0) {
                try {
                    messages = new LinkedList<>();
                    Iterator<KeywordReply> iterator = keywordReplies.iterator();
                    while (iterator.hasNext()) {
                        KeywordReply reply = iterator.next();
                        Message autoMessage = Message.createAutoReplyTextMessage(reply.msg);
                        autoMessage.setMsgId(reply.msgId);
                        autoMessage.addKeywordFlag();
                        messages.add(autoMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    messages = null;
                } finally {
                    keywordReplies.clear();
                }
            }
        }

        if (messages != null) {
            //展示关键词消息
            showMessages(messages);
            return;
        }

        // replyIndex is clamped into the list's range and then advanced. For example, with 3
        // replies and replyIndex 5, reply 2 is used and replyIndex becomes 3, so the last reply
        // repeats once the end is reached. A value of 0 or below marks the first reply.
        boolean firstReply = replyIndex <= 0;
        replyIndex = Math.max(0, replyIndex);
        replyIndex = Math.min(autoReplyResponse.autoReplys.size() - 1, replyIndex);
        AppAutoReply currentReply = autoReplyMessages.get(replyIndex);
        replyIndex++;
        // The reply is tagged as a question reply or a default reply by isQuestionAutoReply, and
        // its refund flag is true only when extendObj.supportRefund is 1.
        Message message = Message.createAutoReplyTextMessage(
            currentReply.getReplyContent(),
            currentReply.isQuestionAutoReply ?
                Message.ReplyType.REPLY_QUES :
                Message.ReplyType.REPLY_DEF,
                currentReply.extendObj.supportRefund == 1);
        List<Message> messageList = new LinkedList<>();
        messageList.add(message);

        // The first reply is shown at once and held in pendingMessages with no network call,
        // followed by the options. Later replies are sent to the server together with anything
        // still held.
        if (firstReply) {
            //备份自动回复消息
            sendAutoReplies(messageList, false);
            showOptions();
        } else {
            sendAutoReplies(messageList, true);
        }
    }

    /**
     * 显示问题选项
     */
    public void showOptions() {
        // Without auto-reply data there are no questions to offer, so the screen just refreshes;
        // otherwise all questions go into one option message.
        if (autoReplyResponse == null) {
            if (listener != null) {
                ((FeedbackActivityCallback) listener).refreshMessages();
            }
            return;
        }
        Message message = Message.createOptionMessage(autoReplyResponse.questions);
        List<Message> messageList = new ArrayList<>(1);
        messageList.add(message);

        showMessages(messageList);
    }

    /**
     * Loads messages from the server for msgId. MessageLoadCallback delivers the page already
     * saved and reversed; this listener then applies refund flags from withRefundMap and hands the
     * list and msgId to the screen through LoadMessagesTask. A failure or a null list goes to
     * FeedbackActivity.handleLoadFailed instead.
     */
    public void fetchMessage(final long msgId) {
        final FeedbackConfig config = FeedbackConfig.SingletonHolder.instance;
        MessageLoadListener callback = new MessageLoadListener() {
            @Override
            public void onResult(boolean error, boolean canLoadMore, List<Message> messages) {
                if (error || messages == null) {
                    if (listener != null) {
                        FeedbackActivityCallback activityCallback = (FeedbackActivityCallback) listener;
                        if (!activityCallback.activity.isDestroyedOrFinishing()) {
                            FeedbackActivity.handleLoadFailed(activityCallback.activity);
                        }
                    }
                    return;
                }
                if (listener != null) {
                    for (Message message : messages) {
                        Boolean withRefund = withRefundMap.get(message.getMsgId());
                        // Only a stored true sets the flag; a false or missing entry leaves the
                        // message unchanged.
                        if (withRefund != null && withRefund) {
                            message.setWithRefund(true);
                        }
                    }
                    FeedbackActivityCallback activityCallback = (FeedbackActivityCallback) listener;
                    if (!activityCallback.activity.isDestroyedOrFinishing()) {
                        activityCallback.activity.runOnUiThread(
                            new LoadMessagesTask(activityCallback, messages, msgId));
                    }
                }
            }
        };

        Map<String, Object> body = new HashMap<>(3);
        body.put("appId", config.appId);
        body.put("token", config.getDeviceUuid());
        body.put("msgId", msgId);
        HttpClient.post(
            "https://support.example/guest/message2",
            body,
            new MessageLoadCallback(config, callback)
        );
    }

    /**
     * 显示消息
     */
    public final void showMessages(List<Message> messages) {
        // With no screen attached, or one that is finishing, the messages are dropped, not queued.
        if (listener != null) {
            FeedbackActivityCallback activityCallback = (FeedbackActivityCallback) listener;
            if (!activityCallback.activity.isDestroyedOrFinishing()) {
                activityCallback.activity.runOnUiThread(new MergeMessagesTask(activityCallback, messages));
            }
        }
    }

    /**
     * 发送一条自动回复
     *
     * @param messageList 自动回复消息
     */
    public final void sendAutoReplies(List<Message> messageList, boolean send) {
        // Every call first adds its messages to pendingMessages. With send false they are only
        // shown, marked showed and kept queued. With send true the whole queue, including earlier
        // unsent messages, is copied, cleared and posted as one batch.
        pendingMessages.addAll(messageList);
        if (!send) {
            showMessages(messageList);
            for (Message message : messageList) {
                message.setShowed(true);
            }
            return;
        }
        // Copying before clearing gives the callbacks their own list; for example, a held first
        // reply plus a new one go out as a batch of two in queue order.
        List<Message> sendList = new LinkedList<>(pendingMessages);
        pendingMessages.clear();

        FeedbackConfig config = FeedbackConfig.SingletonHolder.instance;
        // Once AutoMsgSendCallback has assigned the ids, AutoReplyBatchCallback updates the bout's
        // newest id and shows only the messages not yet marked showed.
        ReplyLoadCallback callback = new AutoReplyBatchCallback(this, sendList, null);

        Map<String, Object> body = new HashMap<>(3);
        body.put("appId", config.appId);
        body.put("token", config.getDeviceUuid());
        List<Map<String, String>> msgs = new ArrayList<>(sendList.size());
        for (Message message : sendList) {
            Map<String, String> map = new HashMap<>(2);
            //消息内容
            map.put("msgContent", message.getContent());
            map.put("msgType", message.msgTypeFlag.name());
            msgs.add(map);
        }
        body.put("replyMsgs", msgs);
        HttpClient.post(
            "https://support.example/guest/auto/msg/send/v2",
            body,
            new AutoMsgSendCallback(config, sendList, callback)
        );
    }

    /**
     * 开始一轮交互
     */
    public void startBout(long date) {
        // Resets the step state for a new bout: no last question, state 1, reply index 0 and
        // newest id -1, with date stored as the last reply message id. For a date of 0 or more,
        // date is then sent as msgId in a bout-end request. Success hides the footer and failure
        // reloads the list.
        if (questionState == null) {
            questionState = new QuestionState();
        }
        questionState.setLastQuestion(null);
        questionState.setState(1);
        questionState.setLastReplyMsgId(date);
        questionState.setLastReplyIndex(0);
        questionState.setBoutNewestMessageId(-1);
        replyIndex = 0;

        // StateLoader can pass -1 here, for example from a state whose newest id was reset by an
        // earlier call; then no request is made.
        if (date < 0) {
            return;
        }

        FeedbackConfig config = FeedbackConfig.SingletonHolder.instance;
        BoutEndListener callback = new BoutEndListener() {
            @Override
            public void onResult(boolean success) {
                if (!success) {
                    if (listener != null) {
                        ((FeedbackActivityCallback) listener).reloadMessages();
                    }
                    return;
                }
                if (listener != null) {
                    FeedbackActivityCallback activityCallback = (FeedbackActivityCallback) listener;
                    if (!activityCallback.activity.isDestroyedOrFinishing()) {
                        activityCallback.activity.runOnUiThread(new HideFooterTask(activityCallback));
                    }
                }
            }
        };

        Map<String, Object> body = new HashMap<>(3);
        body.put("appId", config.appId);
        body.put("token", config.getDeviceUuid());
        body.put("msgId", date);
        HttpClient.post(
            "https://support.example/guest/msg/bout/end",
            body,
            new BoutEndCallback(config, callback)
        );
    }

    /**
     * 发送消息
     *
     * @return 是要显示自动回复
     */
    public boolean sendUserMessage(String text, boolean fromAuto, ReplyLoadCallback callback) {
        Message message = Message.createUserTextMessage(text);

        List<String> matchedList = null;
        //关键字
        if (fromAuto) {
            // Keyword matching runs only for fromAuto messages and a loaded keyword list. It is a
            // case-sensitive substring test, so "refund please" with keywords ["refund", "Login"]
            // matches only "refund".
            String content = message.getContent();
            if (content != null && keywords != null) {

                matchedList = new LinkedList<>();
                for (String keyword : keywords) {
                    if (content.contains(keyword)) {
                        matchedList.add(keyword);
                    }
                }
                // An empty match list is turned into null, so the no-match path runs.
                if (matchedList.isEmpty()) {
                    matchedList = null;
                }
            }
        }

        // Without a match, the caller's callback gets the result and the screen adds the message.
        // With a match, KeywordMatchSendCallback takes over with reload false and the caller's
        // callback is not used. The return value tells which path ran.
        if (matchedList == null) {
            sendMessage(message, callback, true);
            return false;
        }

        sendMessage(message, new KeywordMatchSendCallback(this, message, matchedList), false);
        return true;
    }

    /**
     * 发送消息
     */
    public final void sendMessage(final Message message, final ReplyLoadCallback callback,
                             final boolean reload) {
        // questionState has to be set before this runs, since its qid is read directly;
        // StateLoader sets it.
        message.setQid(questionState.getQid());

        FeedbackConfig config = FeedbackConfig.SingletonHolder.instance;
        // Wraps the caller's callback. It records the sent message as the bout's newest and, when
        // reload is true, updates the screen, reloading on error or adding the message otherwise.
        // It then passes the error flag on.
        ReplyLoadCallback serializeCallback = new ReplyLoadCallback() {
            @Override
            public void onResult(boolean error) {
                if (questionState != null) {
                    questionState.setBoutNewestMessageId(message.getMsgId());
                }
                if (listener != null && reload) {
                    if (error) {
                        ((FeedbackActivityCallback) listener).reloadMessages();
                    } else {
                        FeedbackActivityCallback activityCallback = (FeedbackActivityCallback) listener;
                        if (!activityCallback.activity.isDestroyedOrFinishing()) {
                            activityCallback.activity.runOnUiThread(new AddMessageTask(activityCallback, message));
                        }
                    }
                }
                if (callback != null) {
                    callback.onResult(error);
                }
            }
        };

        // The body carries the text, the message's question-id string and the config's extraInfo,
        // which may be null.
        Map<String, Object> body = new HashMap<>(5);
        body.put("appId", config.appId);
        body.put("token", config.getDeviceUuid());
        body.put("msg", message.getContent());
        body.put("extend", message.getRequestQidString());
        body.put("info", config.extraInfo);
        HttpClient.post(
            "https://support.example/guest/message/send",
            body,
            new MsgSendCallback(config, message, serializeCallback)
        );
    }

}
