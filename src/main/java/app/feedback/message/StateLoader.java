/*
 * Restores the conversation step. It loads the last saved QuestionState or creates a fresh one
 * with last reply id -1, and restores replyIndex from it. When askResolveTime is set and at least
 * an hour old, it restarts the bout from the newest message id. It then posts a SaveStateTask to
 * the manager's handler, which must already be set.
 */
package app.feedback.message;

import com.prilaren.feedback.message.QuestionState;
import org.litepal.crud.DataSupport;

public class StateLoader implements Runnable {
    public final MessageManager manager;

    public StateLoader(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        QuestionState last = DataSupport.findLast(QuestionState.class);
        manager.questionState = last;
        if (last == null) {
            manager.questionState = new QuestionState();
            manager.questionState.setLastQuestion(null);
            manager.questionState.setLastReplyMsgId(-1);
        } else {
            last.getLastQuestion();
        }

        manager.replyIndex = manager.questionState.getLastReplyIndex();

        //超过一小时，重新开始
        if (manager.questionState != null && manager.questionState.getAskResolveTime() > 0) {
            // 1000 * 60 * 60 is one hour in milliseconds, so a time set 90 minutes ago restarts
            // the bout and one set 30 minutes ago does not.
            if ((System.currentTimeMillis() - manager.questionState.getAskResolveTime() >= 1000 * 60 * 60)) {
                manager.startBout(manager.questionState.getBoutNewestMessageId());
            }
        }

        manager.handler.post(new SaveStateTask(manager));
    }
}
