/*
 * Pull-to-refresh handler that asks the shared MessageManager for messages, starting from the id
 * of the first message shown.
 */
package app.feedback.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feedback.message.MessageManager;
import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.adapter.MessageAdapter;

import java.util.List;

public class LoadMoreRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final FeedbackActivity activity;

    public LoadMoreRefreshListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // loaded is set before fetching, so any later pull returns at once while it stays true.
        if (activity.loaded) {
            return;
        }
        activity.loaded = true;
        MessageManager manager = MessageManager.MessageManagerHolder.instance;
        MessageAdapter adapter = activity.messageAdapter;
        // An empty or null list fetches from 0; a first message with id 105 fetches from 105.
        List<Message> messages = adapter.messages;
        //从当前第一条消息的id开始拉取
        manager.fetchMessage(messages != null && messages.size() != 0 ? adapter.messages.get(0).getMsgId() : 0L);
    }
}
