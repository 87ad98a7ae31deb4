/*
 * Shows the unread count on the activity, which is reached through the callback.
 */
package app.feedback.ui;

import android.view.View;

public class UpdateCountTask implements Runnable {
    public final UnreadCountCallback callback;
    public final Integer count;

    public UpdateCountTask(UnreadCountCallback callback, Integer count) {
        this.callback = callback;
        this.count = count;
    }

    @Override
    public void run() {
        // The text is always set, but a count of 0 or less hides the label; a count of 3 shows
        // "3".
        callback.activity.unreadTextView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        callback.activity.unreadTextView.setText(new StringBuilder().append(count).toString());
    }
}
