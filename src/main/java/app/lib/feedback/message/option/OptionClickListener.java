package app.lib.feedback.message.option;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.prilaren.feedback.http.response.AppAutoReply;
import com.prilaren.feedback.http.response.AppQuesTypeReply;
import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.http.response.AutoReplyResponse;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageType;
import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.adapter.OptionAdapter;

import app.feedback.ui.FeedbackLauncher;
import app.feedback.ui.QuestionResultCallback;
import app.feedback.message.MessageManager;
import app.feedback.message.SaveStateTask;

import java.util.Iterator;
import java.util.List;

/**
 * Handles a tap on a question option. Only the first tap per adapter counts, option bubbles are
 * removed, and the chosen question is sent with its reply queued.
 */
public class OptionClickListener implements View.OnClickListener {

    public final OptionAdapter.OptionViewHolder option;
    public final AppQuestion question;

    public OptionClickListener(OptionAdapter.OptionViewHolder option, AppQuestion question) {
        this.option = option;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        OptionAdapter adapter = option.adapter;
        // selectedQuestion is set here and not cleared in this class, so later taps on any option
        // of the same adapter are ignored.
        if (adapter.selectedQuestion != null) {
            return;
        }
        adapter.selectedQuestion = question;

        if (adapter.listener != null) {
            app.feedback.ui.OptionClickListener selectHandler = (app.feedback.ui.OptionClickListener) adapter.listener;

            List<Message> messages = selectHandler.activity.messageAdapter.messages;
            if (messages != null) {
                // Removes every OPTION message in place through the iterator, so the list can be
                // changed while it is walked.
                Iterator<Message> iterator = messages.iterator();
                while (iterator.hasNext()) {
                    Message message = iterator.next();
                    if (message.getType() == MessageType.OPTION) {
                        iterator.remove();
                    }
                }
            }

            MessageManager talk = MessageManager.MessageManagerHolder.instance;
            QuestionResultCallback resultCallback = new QuestionResultCallback(selectHandler, question);
            if (question != null) {
                // 记录所选问题并发送
                QuestionState state = talk.questionState;
                // Reuses the existing question state or creates one, then resets it to state 0 for
                // the newly picked question.
                if (state == null) {
                    state = new QuestionState();
                }
                talk.questionState = state;
                state.setLastQuestion(question);
                talk.questionState.setState(0);
                boolean sent = talk.sendUserMessage(question.getContent(), false, resultCallback);
                // The ask-resolve time is -1 only when sending failed and the question has no
                // invite flag; otherwise it is the current time.
                talk.questionState.setAskResolveTime(!sent && !question.inviteFlag ? -1L : System.currentTimeMillis());
                Handler handler = talk.handler;
                if (handler != null) {
                    // Saving runs through the manager's handler; with no handler the state is not
                    // persisted here.
                    handler.post(new SaveStateTask(talk));
                }
                AutoReplyResponse response = talk.autoReplyResponse;
                // Replies from an earlier pick (isReplyForQues) are dropped first, so this path
                // leaves at most one question reply in the list.
                if (response != null && !response.autoReplaysIsNull() && !talk.autoReplyResponse.questionTypeRepliesIsNull()) {
                    List<AppAutoReply> autoReplys = talk.autoReplyResponse.autoReplys;
                    Iterator<AppAutoReply> replyIterator = autoReplys.iterator();
                    while (replyIterator.hasNext()) {
                        if (replyIterator.next().isReplyForQues) {
                            replyIterator.remove();
                        }
                    }
                    // 把该问题对应的回复插到第一条自动回复之后
                    for (AppQuesTypeReply typeReply : talk.autoReplyResponse.appQuesTypeReplies) {
                        if (!typeReply.getQuesId().equals(question.qid)) {
                            continue;
                        }
                        String replayContent = typeReply.getReplayContent(FeedbackLauncher.language);
                        // An empty reply text for the current language inserts nothing but still
                        // sets the reply index to 1.
                        if (TextUtils.isEmpty(replayContent)) {
                            talk.replyIndex = 1;
                            break;
                        }
                        AppAutoReply questionReply = new AppAutoReply();
                        questionReply.eContent = replayContent;
                        questionReply.cContent = replayContent;
                        questionReply.isQuestionAutoReply = question.inviteFlag;
                        com.fasterxml.jackson.databind.JsonNode supportRefund = question.getDataFromExtend("supportRefund");
                        // Refund support is copied from the question's extend data only when that
                        // entry is present.
                        if (supportRefund != null) {
                            questionReply.extendObj.supportRefund = supportRefund.asInt();
                        }
                        questionReply.isReplyForQues = true;
                        // The reply goes to position 1, and replyIndex points at that same
                        // position.
                        autoReplys.add(1, questionReply);
                        talk.replyIndex = 1;
                        break;
                    }
                }
            }
        }

    }

}
