package app.feedback.message;

public class SaveStateTask implements Runnable {

    public final MessageManager talk;

    public SaveStateTask(MessageManager talk) {
        this.talk = talk;
    }

    @Override
    public void run() {
        // Saves the current reply index with the question state; does nothing when none exists.
        if (talk.questionState != null) {
            talk.questionState.setLastReplyIndex(talk.replyIndex);
            talk.questionState.save();
        }
    }
}
