/*
 * Runs after a user message that matched keywords has been sent. It records that message as the
 * newest in the bout, then asks the server for replies to the matched keywords, whether or not the
 * send reported an error. The response flows through KeywordReplyCallback and KeywordReplyHandler
 * to KeywordMatchDelegateCallback.
 */
package app.feedback.message;

import app.talk.callback.ReplyLoadCallback;
import app.feedback.ui.error.http.HttpClient;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.QuestionState;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 发送消息回调
 */
public class KeywordMatchSendCallback implements ReplyLoadCallback {
    public final MessageManager manager;
    public final List<String> matchedKeywords;
    public final Message message;

    public KeywordMatchSendCallback(MessageManager manager, Message message, List<String> matchedKeywords) {
        this.manager = manager;
        this.message = message;
        this.matchedKeywords = matchedKeywords;
    }

    @Override
    public void onResult(boolean error) {
        QuestionState questionState = manager.questionState;
        if (questionState != null) {
            questionState.setBoutNewestMessageId(message.getMsgId());
        }
        //网络加载
        KeywordMatchDelegateCallback delegateCallback = new KeywordMatchDelegateCallback(this);
        FeedbackConfig config = FeedbackConfig.SingletonHolder.instance;
        KeywordReplyHandler replyHandler = new KeywordReplyHandler(manager, delegateCallback);
        // The token is the device id from FeedbackConfig, which is created and stored on first
        // use.
        HashMap<String, String> body = new HashMap<>(4);
        body.put("appId", config.appId);
        body.put("token", config.getDeviceUuid());
        if (matchedKeywords != null) {
            //匹配到的关键词用"-"连接
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < matchedKeywords.size(); i++) {
                // Keywords are joined in match order with no leading dash; for example, ["refund",
                // "login"] becomes "refund-login".
                builder.append(i == 0 ? matchedKeywords.get(i) : "-" + matchedKeywords.get(i));
            }
            body.put("matchedKey", builder.toString());
        }
        // The device's current language code from Locale.getDefault(), such as "en", goes with the
        // request.
        body.put("userLan", Locale.getDefault().getLanguage());
        HttpClient.post(
            "https://support.example/guest/send/kwreply/v2",
            body,
            new KeywordReplyCallback(config, replyHandler)
        );
    }
}
