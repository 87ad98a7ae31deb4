package app.feedback.message;

import android.util.Log;

import com.prilaren.feedback.http.response.AutoReplyResponse;
import com.prilaren.feedback.message.QuestionState;

import app.feedback.ui.FeedbackActivityCallback;
import app.feedback.ui.ShowFooterTask;
import app.talk.callback.ReplyCallback;

public class AutoReplyHandler implements ReplyCallback {

    public final MessageManager talk;

    public AutoReplyHandler(MessageManager talk) {
        this.talk = talk;
    }

    /**
     * On success the response is kept for later option clicks; on error or a null response the
     * screen falls back to local messages.
     */
    public void handleAutoReplies(boolean error, AutoReplyResponse response) {
        if (!error && response != null) {
            talk.autoReplyResponse = response;
            MessageManager.ReplyListener listener = talk.listener;
            if (listener != null) {
                FeedbackActivityCallback activityCallback = (FeedbackActivityCallback) listener;
                if (!activityCallback.activity.isDestroyedOrFinishing()) {
                    // A solved question restarts the auto replies from index 0 and saves that
                    // index in the state; otherwise only the footer is shown, posted to the UI
                    // thread.
                    QuestionState questionState = MessageManager.MessageManagerHolder.instance.questionState;
                    boolean quesSolve = questionState != null && questionState.isSolved();
                    if (quesSolve) {
                        //动态设置已经解决
                        activityCallback.activity.questionSolved = true;
                        MessageManager.MessageManagerHolder.instance.replyIndex = 0;
                        MessageManager.MessageManagerHolder.instance.questionState.setLastReplyIndex(0);
                        MessageManager.MessageManagerHolder.instance.showAutoReplies();
                    } else {
                        activityCallback.activity.runOnUiThread(new ShowFooterTask(activityCallback));
                    }
                }
            }
        }else {
            if (talk.listener != null){
                ((FeedbackActivityCallback) talk.listener).appendLocalMessage();
            }
            Log.e("TalkManager", "loadAutoReplayMessages: 自动回复消息列表获取失败，请检查:\n1.网络连接是否有效\n2.数据库中是否已经添加该应用的GzyName");
        }
    }
}
