/*
 * Keeps the newest chat message visible when the keyboard opens; closing the keyboard does
 * nothing.
 */
package app.feedback.ui;

import app.keyboard.KeyboardVisibilityDetector;
import com.prilaren.feedback.FeedbackActivity;

public class ScrollToLatestListener implements KeyboardVisibilityDetector.KeyboardListener {
    public final FeedbackActivity activity;

    public ScrollToLatestListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // The scroll is skipped when the adapter has no messages.
        if (activity.messageAdapter.messageCount() > 0) {
            activity.recyclerView.scrollToPosition(activity.messageAdapter.lastIndex());
        }
    }

    @Override
    public void onKeyboardHidden() {

    }
}
